/*
 * Response holder with a numeric status and message text, plus an empty constructor.
 */
package net.midemex.wsAppPassageiro.response;

public class BaseResponse {
    public int status;
    public String msg;

    public BaseResponse() {

    }
}
