/*
 * Holds a status, a message, a page value and a list of Huode records, each reached through a
 * getter and setter pair.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class HuodeBean implements Serializable {
    private static final long serialVersionUID = 1961333371L;
    private long status;
    private String message;
    private List<Huode> huode;
    private long page;

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Huode> getHuode() {
        return huode;
    }

    /**
     * Keeps the caller's list reference, so changes made to that list later show through getHuode.
     */
    public void setHuode(List<Huode> huode) {
        this.huode = huode;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public HuodeBean() {
        super();
    }

    public HuodeBean(long status, String message, List<Huode> huode, long page) {
        super();
        this.status = status;
        this.message = message;
        this.huode = huode;
        this.page = page;
    }

    @Override
    public String toString() {
        // Prints the list through each Huode.toString, giving quoted field values inside the
        // list's own text; a null list prints as null.
        return "HuodeBean [status = " + status + ", message = " + message
                + ", huode = " + huode + ", page = " + page + "]";
    }

}
