/*
 * Holds a status, a message and a list of Data records, each with thirteen String fields and an
 * untyped url. Values come in through the constructors or by direct field writes, and are printed,
 * list included, through the nested toString methods. Data is a non-static inner class, so each
 * record needs an enclosing Guanyu instance.
 */
package veltaren.feitian.com.bean;

import java.util.List;

public class Guanyu {
    private static final long serialVersionUID = 476279208L;
    public List<Data> data;
    public long status;
    public String message;

    public Guanyu() {
        super();
    }

    public Guanyu(List<Data> data, long status, String message) {
        super();
        this.data = data;
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        // The printed label is ExampleBean rather than Guanyu, so search logs for that text.
        return "ExampleBean [data = " + data + ", status = " + status
                + ", message = " + message + "]";
    }

    public class Data {
        private static final long serialVersionUID = 476279208L;
        public String hit;
        public String author;
        public String thumb;
        public String description;
        public String posttime;
        public String order;
        public String title_style;
        /**
         * url is an Object, so a caller must check its runtime type before treating it as text.
         */
        public Object url;
        public String title;
        public String picarr;
        public String content;
        public String id;
        public String keywords;
        public String cateid;

        public Data() {
            super();
        }

        /**
         * All fourteen arguments are positional, with url eighth. Since url accepts any Object, a
         * String meant for a neighbouring field still compiles in that slot.
         */
        public Data(String hit, String author, String thumb, String description,
                    String posttime, String order, String title_style,
                    Object url, String title, String picarr, String content,
                    String id, String keywords, String cateid) {
            super();
            this.hit = hit;
            this.author = author;
            this.thumb = thumb;
            this.description = description;
            this.posttime = posttime;
            this.order = order;
            this.title_style = title_style;
            this.url = url;
            this.title = title;
            this.picarr = picarr;
            this.content = content;
            this.id = id;
            this.keywords = keywords;
            this.cateid = cateid;
        }

        @Override
        public String toString() {
            return "Data [hit = " + hit + ", author = " + author + ", thumb = "
                    + thumb + ", description = " + description + ", posttime = "
                    + posttime + ", order = " + order + ", title_style = "
                    + title_style + ", url = " + url + ", title = " + title
                    + ", picarr = " + picarr + ", content = " + content
                    + ", id = " + id + ", keywords = " + keywords + ", cateid = "
                    + cateid + "]";
        }

    }
}
