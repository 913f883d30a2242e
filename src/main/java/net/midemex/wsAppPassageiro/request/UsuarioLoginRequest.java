/*
 * Holds ddi, telefone and a String senha in public mutable fields.
 */
package net.midemex.wsAppPassageiro.request;

public class UsuarioLoginRequest
{
    public int ddi;
    public String telefone;
    public String senha;
}
