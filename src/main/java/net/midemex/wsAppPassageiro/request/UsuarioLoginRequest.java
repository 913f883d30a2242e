package net.midemex.wsAppPassageiro.request;

/**
 * Request body for a login with phone (ddi + telefone) and password.
 */
public class UsuarioLoginRequest
{
    public int ddi;
    public String telefone;
    public String senha;
}
