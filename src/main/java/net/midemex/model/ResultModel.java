package net.midemex.model;

import org.simpleframework.xml.Default;

/**
 * Outcome of a backend operation: status "1" is success, "0" an error with msg.
 */
@Default(required = false)
public class ResultModel {
    /**
     * Text, so a success check compares with "1", not with a number.
     */
    public String status;
    public String msg;
    public String id;
    public String data;
}
