/*
 * Builds the SOAP request for each backend operation. Each method wraps the caller's parameter map
 * in a RequestGenericEnvelope whose body element carries the operation name. That name must match
 * the service's operation exactly. The reply is read from the matching <name>Response field of
 * GenericResponseEnvelope.Body; for example, listaCorridaAgendada pairs with
 * scheduledRidesResponse. The class holds no state, so a new instance per request works, as
 * ShareScheduleFragment uses it.
 */
package net.midemex.model

import net.midemex.request.generic.RequestGenericEnvelope

class GenericModel {
    /**
     * Each builder passes the map on unchanged. Its keys become child element names, so they must
     * match the service's parameter names.
     */
    fun listaConfiguracao(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaConfiguracao", parameters)
    fun listaCategoria(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaCategoria", parameters)
    fun loginAnonimo(parameters: Map<String, Any?>) = RequestGenericEnvelope("loginAnonimo", parameters)
    fun getDadosUsuario(parameters: Map<String, Any?>) = RequestGenericEnvelope("getDadosUsuario", parameters)
    fun getDadosPerfil(parameters: Map<String, Any?>) = RequestGenericEnvelope("getDadosPerfil", parameters)
    fun listaPais(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaPais", parameters)
    /**
     * salvarPerfil through alterarSenha each reply with a single ResultModel.
     */
    fun salvarPerfil(parameters: Map<String, Any?>) = RequestGenericEnvelope("salvarPerfil", parameters)
    fun alterarFotoPerfil(parameters: Map<String, Any?>) = RequestGenericEnvelope("alterarFotoPerfil", parameters)
    fun excluirConta(parameters: Map<String, Any?>) = RequestGenericEnvelope("excluirConta", parameters)
    fun alterarSenha(parameters: Map<String, Any?>) = RequestGenericEnvelope("alterarSenha", parameters)
    fun listaClassificadorCorrida(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaClassificadorCorrida", parameters)
    fun listaCorridaAtividade(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaCorridaAtividade", parameters)
    /**
     * Replies with one RideDetailModel, whereas every lista* operation here reads back as a list.
     */
    fun getCorridaDetalhe(parameters: Map<String, Any?>) = RequestGenericEnvelope("getCorridaDetalhe", parameters)
    fun listaCorridaAgendada(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaCorridaAgendada", parameters)
    fun listaCorridaSubAgendada(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaCorridaSubAgendada", parameters)
    fun listaCorridaAndamento(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaCorridaAndamento", parameters)
    /**
     * cancelarCorrida through ligarMotoristaApi, and salvarFavorito, each reply with a
     * ResultModel.
     */
    fun cancelarCorrida(parameters: Map<String, Any?>) = RequestGenericEnvelope("cancelarCorrida", parameters)
    fun avaliarCorrida(parameters: Map<String, Any?>) = RequestGenericEnvelope("avaliarCorrida", parameters)
    fun aceitarCorridaCompartilhada(parameters: Map<String, Any?>) = RequestGenericEnvelope("aceitarCorridaCompartilhada", parameters)
    fun ligarMotoristaApi(parameters: Map<String, Any?>) = RequestGenericEnvelope("ligarMotoristaApi", parameters)
    fun listaRede(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaRede", parameters)
    fun listaFavorito(parameters: Map<String, Any?>) = RequestGenericEnvelope("listaFavorito", parameters)
    fun salvarFavorito(parameters: Map<String, Any?>) = RequestGenericEnvelope("salvarFavorito", parameters)
}
