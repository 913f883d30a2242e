/*
 * Public-field data holder with a UUID id, four string fields and the int ddi.
 */
package net.midemex.wsAppPassageiro.request;

import java.util.UUID;

public class UsuarioSalvarRequest
{
    public UUID idUsuario;
    public String nome;
    public String email;
    public String senha;
    public int ddi;
    public String telefone;
}
