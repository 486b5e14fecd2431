/*
 * Holds three device identifiers, aaid, oaid and vaid, which are set once in the constructor and
 * only read back, since the class has no setters.
 */
package com.draletec;

public class IdsBean {
    private String aaid;
    private String oaid;
    private String vaid;
    public IdsBean(String aaid, String oaid, String vaid){
        this.aaid = aaid;
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }
}
