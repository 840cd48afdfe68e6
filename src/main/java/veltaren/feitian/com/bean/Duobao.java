/*
 * Holds a duobao number and a message as public fields with no accessors, and prints both through
 * toString.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Duobao implements Serializable {
    private static final long serialVersionUID = 966604519L;
    public long duobao;
    public String message;

    @Override
    public String toString() {
        return "Duobao [duobao = " + duobao + ", message = " + message + "]";
    }
}
