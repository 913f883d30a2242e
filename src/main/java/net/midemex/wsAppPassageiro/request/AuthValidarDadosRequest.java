package net.midemex.wsAppPassageiro.request;

/**
 * Request body asking whether a phone number (ddi + telefone) belongs to an account.
 */
public class AuthValidarDadosRequest
{
    public int ddi;
    public String telefone;
}
