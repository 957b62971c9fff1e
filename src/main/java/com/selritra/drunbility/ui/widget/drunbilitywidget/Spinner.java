/*
 * Plain option record; a type of TYPE_CUSTOM switches SpinnerComponent to free text.
 */
package com.selritra.drunbility.ui.widget.drunbilitywidget;

public class Spinner {
    public static final String TYPE_CUSTOM = "type_custom";
    public String id;
    public String name;
    public String type;
    public Object value;
}
