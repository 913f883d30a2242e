/*
 * Holds an int ddi and a String telefone in public mutable fields.
 */
package net.midemex.wsAppPassageiro.request;

public class AuthValidarDadosRequest
{
    public int ddi;
    public String telefone;
}
