package net.midemex.model

import org.simpleframework.xml.Default

/**
 * A request to join a scheduled ride. Its properties are matched by name against
 * RideFieldsClassModel.dsTipoCampo, so they are vars with non-null values.
 */
@Default(required = false)
class SubScheduledModel(
    var dsNomeSolicitante: String = "",
    var dsTelefone: String = "",
    var dsEnderecoOrigem: String = "",
    var dsObservacao: String = ""
)
