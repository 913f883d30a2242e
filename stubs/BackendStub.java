// Stands in for the taxi cooperative's SOAP and REST web services: the SOAP service at /ws/service.asmx, the
// passenger app's REST/JSON service ("WsAppPassageiro") under /rest/ and the profile photos under /foto/.
// Run: java -cp gson-2.10.1.jar stubs/BackendStub.java PORT DATA_FILE   (tests: BackendStub.start(port, dataFile))
//
// The data file is one JSON object. Models use the app's model field names (net.midemex.model); keys that
// start with "_" are the stub's own and never sent. Answers are computed from this state, which calls change:
//   config:         [ConfigModel {dsNome, dsValor}]
//   categories:     [Category]                     countries:  [CountryModel]
//   rideFields:     [RideFieldsClassModel]         networks:   [NetworkModel + _lat, _lng]
//   users:          [LoginModel fields {id, uuid, pessoaCliente, pessoaAutorizado, perfil, nome, celular (without
//                   the country code), pais (the phone country code), email} + _password, _passwordAut,
//                   _confirmed (false: must validate a code first), _jabber (XMPP user name)]
//   rides:          [RidesModel + _owner (user id) + _list ("running" or "scheduled")]; nrVaga -1 = not shareable
//   rideDetails:    {cdCorrida: RideDetailModel}   rideActivities: {cdCorrida: [RideActivityModel]}
//   subRides:       {cdCorrida: [SubScheduledModel]}   favorites: {user id: [FavoriteModel]}
//   profileTexts:   {dsTextoSenhaPortal, dsTextoSenhaAut}   ratingLevels: [texts for 1 to 5 stars]
//   (the app crosses the profile texts: dsTextoSenhaPortal explains the authorization password, dsTextoSenhaAut the portal's)
// Added while running: codes {"uuid:tipo": validation code}, photos {user id: base64 JPEG}, and on users
// _pendingDdi/_pendingPhone (a new phone waiting for its SMS code).
package net.midemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class BackendStub {
    private static final double NEAR_KM = 30;
    private static final int CANCELLED = 6;

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();

    private BackendStub(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads the data file and serves it on the loopback address at the given port. */
    public static BackendStub start(int port, Path dataFile) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            BackendStub stub = new BackendStub(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), data);
            stub.server.createContext("/ws/", exchange -> stub.serve(exchange, stub::soap));
            stub.server.createContext("/rest/", exchange -> stub.serve(exchange, stub::rest));
            stub.server.createContext("/foto/", exchange -> stub.serve(exchange, stub::photo));
            stub.server.start();
            stub.log("backend stub on port " + port + " with " + dataFile);
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public void stop() {
        server.stop(0);
    }

    /** Every log line so far, including the codes the real service would send by e-mail or SMS. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    /** The live state (see the top of this file). */
    public JsonObject data() {
        return data;
    }

    private void log(String line) {
        System.out.println("[backend] " + line);
        log.add(line);
    }

    private record Answer(int code, String type, byte[] body) {
        Answer(int code, String type, String body) { this(code, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private interface Handler {
        Answer handle(HttpExchange exchange) throws Exception;
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        Answer answer;
        try {
            synchronized (this) {
                answer = handler.handle(exchange);
            }
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            // A failing call answers HTTP 500 with the exception text as plain text, and this
            // includes an unknown SOAP operation. A SOAP 1.1 service reports a failure as a
            // soap:Fault element inside a SOAP envelope instead. So a client that reads the fault
            // out of the envelope finds no XML to parse from this stub.
            answer = new Answer(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        exchange.sendResponseHeaders(answer.code(), answer.body().length == 0 ? -1 : answer.body().length);
        exchange.getResponseBody().write(answer.body());
        exchange.close();
    }

    // ---- SOAP -------------------------------------------------------------------------------------------

    private Answer soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS("*", "Body").item(0);
        Element operation = children(body).get(0);
        Map<String, String> p = new LinkedHashMap<>();
        for (Element parameter : children(operation)) p.put(parameter.getLocalName(), parameter.getTextContent());
        String name = operation.getLocalName();
        log("SOAP " + name + " " + shortened(p));
        JsonElement result = operation(name, p, exchange.getRequestHeaders().getFirst("Host"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=")
                .append("\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><").append(name).append("Response>");
        if (result != null) xml(xml, name + "Result", result);
        xml.append("</").append(name).append("Response></soap:Body></soap:Envelope>");
        return new Answer(200, "text/xml; charset=utf-8", xml.toString());
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) list.add(e);
        return list;
    }

    /** A list is one <item> per entry; an object is one child element per non-empty plain field. */
    private static void xml(StringBuilder xml, String tag, JsonElement value) {
        xml.append('<').append(tag).append('>');
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) xml(xml, "item", item);
        } else {
            for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                String key = field.getKey();
                if (key.startsWith("_") || !field.getValue().isJsonPrimitive() || field.getValue().getAsString().isEmpty()) continue;
                String text = field.getValue().getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                xml.append('<').append(key).append('>').append(text).append("</").append(key).append('>');
            }
        }
        xml.append("</").append(tag).append('>');
    }

    private JsonElement operation(String name, Map<String, String> p, String host) {
        JsonObject user = user(p.get("cdPessoaUsuario"));
        JsonObject ride = find(list(data, "rides"), "cdCorrida", p.get("cdCorrida"));
        String rideId = p.get("cdCorrida");
        if (user == null && List.of("salvarPerfil", "alterarFotoPerfil", "excluirConta", "alterarSenha",
                "aceitarCorridaCompartilhada", "salvarFavorito").contains(name)) return result("0", "User not found");
        if (ride == null && List.of("cancelarCorrida", "avaliarCorrida", "aceitarCorridaCompartilhada",
                "ligarMotoristaApi").contains(name)) return result("0", "Ride not found");
        switch (name) {
            case "listaConfiguracao": return list(data, "config");
            case "listaCategoria": return list(data, "categories");
            case "listaPais": return list(data, "countries");
            case "listaClassificadorCorrida": return list(data, "rideFields");
            case "loginAnonimo": {
                JsonObject anonymous = new JsonObject();
                anonymous.addProperty("id", nextUserId());
                anonymous.addProperty("uuid", UUID.randomUUID().toString());
                anonymous.addProperty("_confirmed", true);
                list(data, "users").add(anonymous);
                JsonObject result = result("1", "Logged in");
                result.addProperty("id", anonymous.get("id").getAsString());
                return result;
            }
            case "getDadosUsuario": return user;
            case "getDadosPerfil": {
                if (user == null) return null;
                JsonObject profile = object(data, "profileTexts").deepCopy();
                if (object(data, "photos").has(text(user, "id"))) profile.addProperty("dsURLFoto", "http://" + host + "/foto/" + text(user, "id"));
                profile.addProperty("dsNome", text(user, "nome"));
                profile.addProperty("nrTelefone", text(user, "celular"));
                profile.addProperty("cdPaisIdioma", text(user, "pais"));
                return profile;
            }
            case "salvarPerfil": {
                boolean phoneChanged = saveProfile(user, p.get("name"), p.get("country"), p.get("phonenumber"));
                JsonObject result = result("1", phoneChanged ? "Confirm the new phone number with the SMS code" : "Profile saved");
                if (phoneChanged) result.addProperty("data", "2");
                return result;
            }
            case "alterarFotoPerfil":
                object(data, "photos").addProperty(text(user, "id"), p.get("dsFoto").replaceAll("\\s", ""));
                return result("1", "Photo saved");
            case "excluirConta":
                deleteUser(user);
                return result("1", "Account deleted");
            case "alterarSenha":
                return changePassword(user, p.get("type"), p.get("password"), p.get("newPassword"))
                        ? result("1", "Password changed") : result("0", "The current password is wrong");
            case "listaCorridaAtividade": return list(object(data, "rideActivities"), rideId);
            case "getCorridaDetalhe": return object(data, "rideDetails").get(rideId);
            case "listaCorridaSubAgendada": return list(object(data, "subRides"), rideId);
            case "listaCorridaAgendada": { // "U": the user's own; else shareable rides of others
                boolean own = "U".equals(p.get("dsOpt"));
                return rides(o -> "scheduled".equals(text(o, "_list")) && own == text(o, "_owner").equals(p.get("cdPessoaUsuario"))
                        && (own || o.get("cdStatus").getAsInt() != CANCELLED));
            }
            case "listaCorridaAndamento":
                return rides(o -> "running".equals(text(o, "_list")) && text(o, "_owner").equals(p.get("cdPessoaUsuario"))
                        && o.get("cdStatus").getAsInt() != CANCELLED);
            case "cancelarCorrida": {
                ride.addProperty("cdStatus", CANCELLED);
                ride.addProperty("dsStatus", "Cancelled");
                ride.addProperty("dsStatusClasse", "danger");
                JsonObject details = object(data, "rideDetails").getAsJsonObject(rideId);
                if (details != null) details.addProperty("stCancela", "0");
                JsonObject activity = new JsonObject();
                activity.addProperty("dtAtividade", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
                activity.addProperty("dsAtividade", "Cancelled by the passenger");
                list(object(data, "rideActivities"), rideId).add(activity);
                log("ride " + rideId + " cancelled by user " + p.get("cdPessoaUsuario"));
                return result("1", "Ride cancelled");
            }
            case "avaliarCorrida": {
                String suffix = "C".equals(p.get("tipo")) ? "" : p.get("tipo");
                int stars = Integer.parseInt(p.get("nrAvaliacao"));
                JsonObject details = object(data, "rideDetails").getAsJsonObject(rideId);
                details.addProperty("nrAvaliacao" + suffix, String.valueOf(stars));
                details.addProperty("dsAvaliacao" + suffix, p.get("dsAvaliacao"));
                details.addProperty("dsTipoAvaliacaoNivel" + suffix, list(data, "ratingLevels").get(stars - 1).getAsString());
                return result("1", "Thank you for your rating");
            }
            case "aceitarCorridaCompartilhada": {
                int seats = ride.get("nrVaga").getAsInt();
                if (seats <= 0) return result("0", "This ride has no free seats");
                ride.addProperty("nrVaga", seats - 1);
                JsonObject joined = new JsonObject();
                joined.addProperty("dsNomeSolicitante", text(user, "nome"));
                joined.addProperty("dsTelefone", text(user, "celular"));
                for (String field : List.of("dsEnderecoOrigem", "dsObservacao"))
                    if (p.containsKey(field)) joined.addProperty(field, p.get(field));
                list(object(data, "subRides"), rideId).add(joined);
                return result("1", "You joined the ride");
            }
            case "ligarMotoristaApi":
                log("call: driver " + text(ride, "dsMotoTelefone") + " of ride " + rideId + " <-> user " + p.get("cdPessoaUsuario"));
                return result("1", "The driver will call you");
            case "listaRede": {
                if (!"near".equals(p.get("tipo"))) return list(data, "networks");
                if (p.get("lat").isEmpty()) return new JsonArray();   // no position: nothing is known to be near
                double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
                JsonArray near = new JsonArray();
                for (JsonElement n : list(data, "networks")) {
                    JsonObject o = n.getAsJsonObject();
                    if (km(lat, lng, o.get("_lat").getAsDouble(), o.get("_lng").getAsDouble()) <= NEAR_KM) near.add(o);
                }
                return near;
            }
            case "listaFavorito": return list(object(data, "favorites"), p.get("cdPessoaUsuario"));
            case "salvarFavorito": {
                JsonObject favorite = new JsonObject();
                for (String field : List.of("dsApelido", "dsEndereco", "nrNumero", "dsReferencia")) favorite.addProperty(field, p.get(field));
                list(object(data, "favorites"), text(user, "id")).add(favorite);
                return result("1", "Favourite saved");
            }
            default: throw new IllegalArgumentException("unknown operation " + name);
        }
    }

    private JsonArray rides(Predicate<JsonObject> filter) {
        JsonArray rides = new JsonArray();
        for (JsonElement ride : list(data, "rides")) if (filter.test(ride.getAsJsonObject())) rides.add(ride);
        return rides;
    }

    private static JsonObject result(String status, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("msg", msg);
        return result;
    }

    private String nextUserId() {
        long max = 0;
        for (JsonElement u : list(data, "users")) max = Math.max(max, Long.parseLong(text(u.getAsJsonObject(), "id")));
        return String.valueOf(max + 1);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- REST -------------------------------------------------------------------------------------------

    private Answer rest(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring("/rest/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] segments = path.split("/");
        JsonObject in = segments.length == 3 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        log("REST " + path + " " + in);
        JsonObject user = segments.length == 3 ? user(segments[1]) : in.has("idUsuario") ? user(text(in, "idUsuario")) : phoneUser(in);
        JsonObject out = new JsonObject();
        if (user == null) {
            status(out, path.equals("usuario/login") ? 3 : path.equals("auth/validar-dados") ? 2 : 0, "User not found");
        } else if (path.equals("auth/validar-dados")) {
            status(out, 1, "Account found");
        } else if (path.equals("usuario/login")) {
            if (!text(in, "senha").equals(text(user, "_password"))) status(out, 0, "Wrong password");
            else status(out, text(user, "_confirmed").equals("true") ? 1 : 2, "OK");
            if (out.get("status").getAsInt() != 0) out.addProperty("idUsuario", text(user, "uuid"));
            if (out.get("status").getAsInt() == 1) {
                out.addProperty("idUsuarioTemp", text(user, "id"));
                out.addProperty("idJabber", text(user, "_jabber"));
            }
        } else if (path.equals("usuario/salvar")) {
            if (in.has("email")) user.addProperty("email", text(in, "email"));
            boolean phoneChanged = saveProfile(user, text(in, "nome"), text(in, "ddi"), text(in, "telefone"));
            status(out, phoneChanged ? 2 : 1, phoneChanged ? "Confirm the new phone number with the SMS code" : "Profile saved");
        } else if (path.endsWith("/foto")) {
            object(data, "photos").addProperty(text(user, "id"), Base64.getEncoder().encodeToString(part(body, exchange, "foto")));
            status(out, 1, "Photo saved");
        } else if (path.endsWith("/excluir")) {
            deleteUser(user);
            status(out, 1, "Account deleted");
        } else if (path.equals("usuario/alterar-senha")) {
            boolean changed = changePassword(user, text(in, "tipo"), text(in, "senha"), text(in, "novaSenha"));
            status(out, changed ? 1 : 0, changed ? "Password changed" : "The current password is wrong");
        } else if (path.equals("validacao/enviar-token")) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            object(data, "codes").addProperty(text(user, "uuid") + ":" + text(in, "tipo"), code);
            log("validation code " + code + " for user " + text(user, "uuid") + " sent to " + text(in, "destino") + " (type " + text(in, "tipo") + ")");
            status(out, 1, "Code sent to " + text(in, "destino"));
        } else if (path.equals("validacao/validar-token")) {
            String key = text(user, "uuid") + ":" + text(in, "tipo");
            boolean valid = text(in, "token").equals(text(object(data, "codes"), key));
            if (valid) {
                object(data, "codes").remove(key);
                user.addProperty("_confirmed", true);
                if (user.has("_pendingPhone")) {
                    user.add("pais", user.remove("_pendingDdi"));
                    user.add("celular", user.remove("_pendingPhone"));
                }
            }
            status(out, valid ? 1 : 0, valid ? "Validated" : "Invalid code");
        } else {
            return new Answer(404, "text/plain", "unknown call " + path);
        }
        return new Answer(200, "application/json; charset=utf-8", out.toString());
    }

    private static void status(JsonObject out, int status, String msg) {
        out.addProperty("status", status);
        out.addProperty("msg", msg);
    }

    /** The content of the multipart part with the given name. */
    private static byte[] part(byte[] body, HttpExchange exchange, String name) {
        String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"" + name + "\""))
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
        throw new IllegalArgumentException("no part " + name);
    }

    private JsonObject phoneUser(JsonObject in) {
        for (JsonElement u : list(data, "users")) {
            JsonObject o = u.getAsJsonObject();
            if (text(o, "pais").equals(text(in, "ddi")) && text(o, "celular").equals(text(in, "telefone"))) return o;
        }
        return null;
    }

    private Answer photo(HttpExchange exchange) {
        String photo = text(object(data, "photos"), exchange.getRequestURI().getPath().substring("/foto/".length()));
        return photo.isEmpty() ? new Answer(404, "text/plain", "no photo") : new Answer(200, "image/jpeg", Base64.getDecoder().decode(photo));
    }

    // ---- shared by SOAP and REST -------------------------------------------------------------------------

    /** Holds the name; a different phone waits for its SMS code. True when the phone changed. */
    private boolean saveProfile(JsonObject user, String name, String ddi, String phone) {
        user.addProperty("nome", name);
        if (ddi.equals(text(user, "pais")) && phone.equals(text(user, "celular"))) return false;
        user.addProperty("_pendingDdi", ddi);
        user.addProperty("_pendingPhone", phone);
        return true;
    }

    private boolean changePassword(JsonObject user, String type, String current, String next) {
        String key = "aut".equals(type) ? "_passwordAut" : "_password";
        if (!current.equals(text(user, key))) return false;
        user.addProperty(key, next);
        return true;
    }

    private void deleteUser(JsonObject user) {
        list(data, "users").remove(user);
        object(data, "favorites").remove(text(user, "id"));
        object(data, "photos").remove(text(user, "id"));
        log("user " + text(user, "id") + " deleted");
    }

    /** The user with this id or REST uuid. */
    private JsonObject user(String id) {
        JsonObject byId = find(list(data, "users"), "id", id);
        return byId != null ? byId : find(list(data, "users"), "uuid", id);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) if (value != null && value.equals(text(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The array under key, created empty when absent. */
    private static JsonArray list(JsonObject holder, String key) {
        if (!holder.has(key)) holder.add(key, new JsonArray());
        return holder.getAsJsonArray(key);
    }

    /** The object under key, created empty when absent. */
    private static JsonObject object(JsonObject holder, String key) {
        if (!holder.has(key)) holder.add(key, new JsonObject());
        return holder.getAsJsonObject(key);
    }

    private static Map<String, String> shortened(Map<String, String> parameters) {
        Map<String, String> shown = new LinkedHashMap<>();
        parameters.forEach((k, v) -> shown.put(k, v.length() > 60 ? v.substring(0, 20) + "...(" + v.length() + " chars)" : v));
        return shown;
    }
}
