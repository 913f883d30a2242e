package net.midemex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.midemex.model.LoginModel;

import java.util.Map;

/**
 * Session data kept in SharedPreferences: the login, the login form, the logged-in flag, the saved
 * id and the terms-of-use flag.
 */
public class DataManager {
    private static final String LOGIN = "login";
    private static final String FORM_LOGIN = "form_login";
    private static final String LOGGED_IN = "logged_in";
    private static final String ID = "id";
    private static final String SEE_TERMS = "see_terms_of_use";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public DataManager(Context context) {
        preferences = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    /**
     * The stored login, or an empty one before the first login.
     */
    public LoginModel getDataLogin() {
        // Before the first save the stored string is null, and Gson returns null for it.
        LoginModel login = gson.fromJson(preferences.getString(LOGIN, null), LoginModel.class);
        return login != null ? login : new LoginModel();
    }

    public void setDataLogin(LoginModel login) {
        preferences.edit().putString(LOGIN, gson.toJson(login)).apply();
    }

    public void setDataFormLogin(Map<String, Object> data) {
        preferences.edit().putString(FORM_LOGIN, gson.toJson(data)).apply();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getDataFormLogin() {
        // This returns null before any form is saved. Untyped Gson maps return JSON numbers as
        // Double.
        return gson.fromJson(preferences.getString(FORM_LOGIN, null), Map.class);
    }

    public void setLoggedIn() {
        // Only logout clears this flag.
        preferences.edit().putBoolean(LOGGED_IN, true).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public void saveId(String id) {
        preferences.edit().putString(ID, id).apply();
    }

    public void setSeeTermsOfUse(boolean see) {
        preferences.edit().putBoolean(SEE_TERMS, see).apply();
    }

    public boolean isSeeTermsOfUse() {
        // The default is true, so terms are shown until they are set to false.
        return preferences.getBoolean(SEE_TERMS, true);
    }

    /**
     * Ends the session: login, form data, id and the logged-in flag are dropped.
     */
    public void logout() {
        // The terms flag is kept across logout. apply writes the change asynchronously.
        preferences.edit().remove(LOGIN).remove(FORM_LOGIN).remove(ID).remove(LOGGED_IN).apply();
    }
}
