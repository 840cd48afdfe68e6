/*
 * Holds status, message and a Cata whose categoryx list carries CataItem entries, each made only
 * of public String fields.
 */
package veltaren.feitian.com.bean;

import java.util.ArrayList;

public class CatasBeans {

    public int status;
    public String message;
    public Cata data;

    public class Cata {
        public ArrayList<CataItem> categoryx;

        public class CataItem {
            public String cateid, parentid, catdir, name, url, html, channel, model, order;
        }
    }
}
