package veltaren.feitian.com.bean;

public class HistoryPointBean {
    /**
     * status is a String here, not a number as in the sibling beans.
     */
    public String status;
    public HistoryPoint[] history;

    public class HistoryPoint {
        public String id, time, uid, action;
    }
}
