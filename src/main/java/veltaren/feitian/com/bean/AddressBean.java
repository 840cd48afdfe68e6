/*
 * Holds a status code, a message and a list of Useraddrs records, each record carrying seven
 * String values behind getters and setters. Values go in through the all-argument constructors, or
 * through the setters after the no-argument constructors, and come back out unchanged. Nothing is
 * validated, so null fields and a null or empty list are kept as given. Both classes are
 * Serializable, and toString on the outer bean prints the list by calling toString on each
 * Useraddrs in turn.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {
    /**
     * The UID is checked only against this class's own stream data; the inner class reusing the
     * same number does not link the two.
     */
    private static final long serialVersionUID = 510952577L;
    private List<Useraddrs> useraddrs;
    private long status;
    private String message;

    public List<Useraddrs> getUseraddrs() {
        return useraddrs;
    }

    public void setUseraddrs(List<Useraddrs> useraddrs) {
        this.useraddrs = useraddrs;
    }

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

    public AddressBean() {
        super();
    }

    /**
     * Stores the list reference as passed, so later changes to the caller's list show through
     * getUseraddrs.
     */
    public AddressBean(List<Useraddrs> useraddrs, long status, String message) {
        super();
        this.useraddrs = useraddrs;
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        // A null list or message prints as the word null; a non-empty list prints each element
        // through Useraddrs.toString.
        return "AddressBean [useraddrs = " + useraddrs + ", status = "
                + status + ", message = " + message + "]";
    }

    /**
     * As a non-static inner class, each Useraddrs holds a hidden reference to an enclosing
     * AddressBean. Code must create it as outer.new Useraddrs(...), and serializing one also
     * writes out that enclosing bean and its whole list.
     */
    public class Useraddrs implements Serializable {
        private static final long serialVersionUID = 510952577L;
        private String addr;
        private String street;
        private String Default;
        private String id;
        private String youbian;
        private String shouhuoren;
        private String mobile;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getDefault() {
            return Default;
        }

        public void setDefault(String Default) {
            this.Default = Default;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getYoubian() {
            return youbian;
        }

        public void setYoubian(String youbian) {
            this.youbian = youbian;
        }

        public String getShouhuoren() {
            return shouhuoren;
        }

        public void setShouhuoren(String shouhuoren) {
            this.shouhuoren = shouhuoren;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Useraddrs() {
            super();
        }

        /**
         * Arguments are positional and all of type String, so passing two in the wrong order
         * compiles and silently stores each in the other's field.
         */
        public Useraddrs(String addr, String street, String Default, String id, String youbian,
                         String shouhuoren, String mobile) {
            super();
            this.addr = addr;
            this.street = street;
            this.Default = Default;
            this.id = id;
            this.youbian = youbian;
            this.shouhuoren = shouhuoren;
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "Useraddrs [addr = " + addr + ", street = " + street
                    + ", Default = " + Default + ", id = " + id + ", youbian = "
                    + youbian + ", shouhuoren = " + shouhuoren + ", mobile = "
                    + mobile + "]";
        }

    }
}
