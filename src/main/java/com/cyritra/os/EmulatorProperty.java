/*
 * Pairs a public name string with a public seek_value string, both set by the constructor.
 */
package com.cyritra.os;

class EmulatorProperty {
    public String name;
    public String seek_value;

    public EmulatorProperty(String iname, String iseek_value) {
        name = iname;
        seek_value = iseek_value;
    }
}
