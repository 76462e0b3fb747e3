/*
 * Forwards game analytics events to the plugin that PluginFactory returns for
 * IAnalytics.PLUGIN_TYPE. The events cover levels, tasks, payments, item buys and uses, bonuses,
 * login, logout and level-ups. init must run first; until it does, or if the factory returned
 * null, every call is dropped. Each forwarding method logs its name and then passes its arguments
 * unchanged.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.plugin.impl.IAnalytics;

public class plgAnalytics {

    /**
     * Created on the first getInstance call; the null check takes no lock.
     */
    private static plgAnalytics instance = null;
    /**
     * Null until init runs, and it stays null if the factory finds no analytics plugin.
     */
    private IAnalytics analyticsPlugin;

    private plgAnalytics() {

    }

    public static plgAnalytics getInstance() {
        if (instance == null) {
            instance = new plgAnalytics();
        }

        return instance;
    }

    public void init() {

        // Calling init again replaces the stored plugin with whatever the factory returns at that
        // time, null included.
        analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
        LogUtil.d("init plgAnalytics");
    }


    /**
     * The null check comes before the log call, so a dropped event leaves no log line.
     */
    public void startLevel(String level) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics startLevel");
            analyticsPlugin.startLevel(level);
        }
    }

    public void failLevel(String level) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics failLevel");
            analyticsPlugin.failLevel(level);
        }
    }

    public void finishLevel(String level) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics finishLevel");
            analyticsPlugin.finishLevel(level);
        }
    }

    public void startTask(String task, String type) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics startTask");
            analyticsPlugin.startTask(task, type);
        }
    }

    public void failTask(String task) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics failTask");
            analyticsPlugin.failTask(task);
        }
    }

    public void finishTask(String task) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics finishTask");
            analyticsPlugin.finishTask(task);
        }
    }

    /**
     * The amount and type go to the plugin unchanged; this class checks no ranges on these values
     * or on the counts and prices below.
     */
    public void pay(double amount, int type) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics pay");
            analyticsPlugin.pay(amount, type);
        }
    }

    public void buy(String item, int count, double price) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics buy");
            analyticsPlugin.buy(item, count, price);
        }
    }

    public void use(String item, int count, double price) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics use");
            analyticsPlugin.use(item, count, price);
        }
    }

    public void bonus(String item, int num, double amount, int type) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics bonus");
            analyticsPlugin.bonus( item, num, amount, type);
        }
    }

    public void login(String userID) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics login");
            analyticsPlugin.login(userID);
        }
    }

    public void logout() {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics logout");
            analyticsPlugin.logout();
        }
    }

    /**
     * The level is an int here, unlike the String level keys taken by startLevel, failLevel and
     * finishLevel.
     */
    public void levelup(int level) {
        if (analyticsPlugin != null) {
            LogUtil.d("plgAnalytics levelup");
            analyticsPlugin.levelup(level);
        }
    }


}
