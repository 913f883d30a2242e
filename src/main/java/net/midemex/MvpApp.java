package net.midemex;

import android.app.Application;

import com.squareup.picasso.Picasso;

import net.midemex.data.DataManager;
import net.midemex.network.RetrofitGenerator;
import net.midemex.service.ConfigService;
import net.midemex.service.SolicitationService;

/**
 * Holds the app-wide services; the configuration list is loaded from the backend at start.
 */
public class MvpApp extends Application {
    private static boolean picassoSet;
    private DataManager dataManager;
    private ConfigService configService;
    private SolicitationService solicitationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Once a process: Robolectric creates the application again in the same JVM.
        if (!picassoSet) Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        picassoSet = true;
        // The data manager and config service are built first because SolicitationService takes
        // both. load runs last, once every service exists.
        RetrofitGenerator.init(this);
        dataManager = new DataManager(this);
        configService = new ConfigService(this);
        solicitationService = new SolicitationService(dataManager, configService);
        configService.load();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public SolicitationService getSolicitationService() {
        return solicitationService;
    }
}
