package net.midemex.wsAppPassageiro.response;

import java.util.UUID;

/**
 * Login answer. status: 0 error, 1 logged in, 2 confirmation needed, 3 not found.
 */
public class ResponseUsuarioLogin extends BaseResponse {
    /**
     * Only idUsuario is a UUID; the other two ids stay free-form strings.
     */
    public UUID idUsuario;
    public String idUsuarioTemp;
    public String idJabber;
}
