/*
 * Maps every SOAP reply of BaseInterfaceApi into one type. Callers read the field matching the
 * operation they sent and null-check their way down to the result. Body has one optional element
 * per operation; Simple XML fills the one present and leaves the rest null. List operations go
 * through a wrapper holding an ElementList of the model type, and single-result operations through
 * a wrapper holding one Element, mostly a ResultModel.
 */
package net.midemex.response.generic;

import net.midemex.model.*;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * SOAP response: the body holds one <op>Response element with its <op>Result, read into the
 * field of that operation (the others stay null). List results hold one <item> per entry.
 */
@Root(name = "Envelope", strict = false)
public class GenericResponseEnvelope {
    /**
     * Body is required: a reply without it fails to parse, and Retrofit then reports the call
     * through onFailure instead of onResponse.
     */
    @Element(name = "Body") public Body body;

    /**
     * Non-strict, so elements that match no field, such as a SOAP fault, are skipped and leave
     * every field null.
     */
    @Root(strict = false)
    public static class Body {
        /**
         * Each field's element name must equal the operation name plus Response exactly.
         * Supporting a new operation takes three things: a builder in GenericModel, a field here,
         * and a wrapper class whose result element is the operation name plus Result.
         */
        @Element(name = "listaConfiguracaoResponse", required = false) public ConfigurationResponse configurationResponse;
        @Element(name = "listaCategoriaResponse", required = false) public CategoriesResponse categoriesResponse;
        @Element(name = "listaPaisResponse", required = false) public CountriesResponse countriesResponse;
        @Element(name = "listaClassificadorCorridaResponse", required = false) public RideFieldsResponse rideFieldsResponse;
        @Element(name = "listaCorridaAtividadeResponse", required = false) public RideActivityResponse rideActivityResponse;
        @Element(name = "listaCorridaAgendadaResponse", required = false) public ScheduledRidesResponse scheduledRidesResponse;
        @Element(name = "listaCorridaSubAgendadaResponse", required = false) public ListSubScheduledResponse listSubScheduledResponse;
        @Element(name = "listaCorridaAndamentoResponse", required = false) public RunningRidesResponse runningRidesResponse;
        @Element(name = "listaRedeResponse", required = false) public NetworksResponse networksResponse;
        @Element(name = "listaFavoritoResponse", required = false) public FavoritesResponse favoritesResponse;
        @Element(name = "loginAnonimoResponse", required = false) public LoginAnonymousResponse loginAnonymousResponse;
        @Element(name = "getDadosUsuarioResponse", required = false) public UserDataResponse userDataResponse;
        @Element(name = "getDadosPerfilResponse", required = false) public PersonalDataResponse personalDataResponse;
        @Element(name = "getCorridaDetalheResponse", required = false) public RideDetailsResponse rideDetailsResponse;
        @Element(name = "salvarPerfilResponse", required = false) public SavePerfilResponse savePerfilResponse;
        @Element(name = "alterarFotoPerfilResponse", required = false) public ChangeImageResponse changeImageResponse;
        @Element(name = "excluirContaResponse", required = false) public DeleteAccountResponse deleteAccountResponse;
        @Element(name = "alterarSenhaResponse", required = false) public ChangePasswordResponse changePasswordResponse;
        @Element(name = "cancelarCorridaResponse", required = false) public CancelRideResponse cancelRideResponse;
        @Element(name = "avaliarCorridaResponse", required = false) public RateRideResponse rateRideResponse;
        @Element(name = "aceitarCorridaCompartilhadaResponse", required = false) public JoinRideResponse joinRideResponse;
        @Element(name = "ligarMotoristaApiResponse", required = false) public CallDriverResponse callDriverResponse;
        @Element(name = "salvarFavoritoResponse", required = false) public SaveFavoriteResponse saveFavoriteResponse;
    }

    /**
     * In a list wrapper each <item> child becomes one model, so a result with two items gives a
     * list of two. A missing result element leaves the list null, which callers must check before
     * use.
     */
    public static class ConfigurationResponse {
        @ElementList(name = "listaConfiguracaoResult", entry = "item", required = false) public List<ConfigModel> configurationResult;
    }

    public static class CategoriesResponse {
        @ElementList(name = "listaCategoriaResult", entry = "item", required = false) public List<Category> categoriesResult;
    }

    public static class CountriesResponse {
        @ElementList(name = "listaPaisResult", entry = "item", required = false) public List<CountryModel> countriesResult;
    }

    public static class RideFieldsResponse {
        @ElementList(name = "listaClassificadorCorridaResult", entry = "item", required = false) public List<RideFieldsClassModel> rideFieldsResult;
    }

    public static class RideActivityResponse {
        @ElementList(name = "listaCorridaAtividadeResult", entry = "item", required = false) public List<RideActivityModel> rideActivityResult;
    }

    /**
     * Read by ShareScheduleFragment; running rides come back in the same RidesModel type.
     */
    public static class ScheduledRidesResponse {
        @ElementList(name = "listaCorridaAgendadaResult", entry = "item", required = false) public List<RidesModel> scheduledRidesResult;
    }

    /**
     * SubScheduledModel is a Kotlin class whose parameters all have defaults, which gives it a
     * no-argument constructor for Simple XML to create instances with.
     */
    public static class ListSubScheduledResponse {
        @ElementList(name = "listaCorridaSubAgendadaResult", entry = "item", required = false) public List<SubScheduledModel> listSubScheduledResult;
    }

    public static class RunningRidesResponse {
        @ElementList(name = "listaCorridaAndamentoResult", entry = "item", required = false) public List<RidesModel> runningRidesResult;
    }

    public static class NetworksResponse {
        @ElementList(name = "listaRedeResult", entry = "item", required = false) public List<NetworkModel> networksResult;
    }

    public static class FavoritesResponse {
        @ElementList(name = "listaFavoritoResult", entry = "item", required = false) public List<FavoriteModel> favoritesResult;
    }

    /**
     * From here on each wrapper holds one object, not a list; a missing result element leaves it
     * null.
     */
    public static class LoginAnonymousResponse {
        @Element(name = "loginAnonimoResult", required = false) public ResultModel loginAnonimoResult;
    }

    /**
     * Read into LoginModel, whose uuid text is parsed by the UUID transform registered in
     * RetrofitGenerator.init; text that is not a UUID makes the parse fail.
     */
    public static class UserDataResponse {
        @Element(name = "getDadosUsuarioResult", required = false) public LoginModel userDataResult;
    }

    public static class PersonalDataResponse {
        @Element(name = "getDadosPerfilResult", required = false) public PersonalDataModel personalDataResult;
    }

    /**
     * Fills one RideDetailModel with whichever of its elements the reply contains.
     */
    public static class RideDetailsResponse {
        @Element(name = "getCorridaDetalheResult", required = false) public RideDetailModel rideDetailsResult;
    }

    /**
     * Every remaining wrapper reads a ResultModel, so each outcome is checked the same way.
     */
    public static class SavePerfilResponse {
        @Element(name = "salvarPerfilResult", required = false) public ResultModel savePerfilResult;
    }

    public static class ChangeImageResponse {
        @Element(name = "alterarFotoPerfilResult", required = false) public ResultModel changeImageResult;
    }

    public static class DeleteAccountResponse {
        @Element(name = "excluirContaResult", required = false) public ResultModel deleteAccountResult;
    }

    public static class ChangePasswordResponse {
        @Element(name = "alterarSenhaResult", required = false) public ResultModel changePasswordResult;
    }

    public static class CancelRideResponse {
        @Element(name = "cancelarCorridaResult", required = false) public ResultModel cancelRideResult;
    }

    public static class RateRideResponse {
        @Element(name = "avaliarCorridaResult", required = false) public ResultModel rateRideResult;
    }

    public static class JoinRideResponse {
        @Element(name = "aceitarCorridaCompartilhadaResult", required = false) public ResultModel joinRideResult;
    }

    public static class CallDriverResponse {
        @Element(name = "ligarMotoristaApiResult", required = false) public ResultModel callDriverResult;
    }

    public static class SaveFavoriteResponse {
        @Element(name = "salvarFavoritoResult", required = false) public ResultModel saveFavoriteResult;
    }
}
