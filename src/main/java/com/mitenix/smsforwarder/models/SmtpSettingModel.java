/*
 * Holds SMTP connection settings, reads and writes them as a JSONObject, and checks whether enough
 * is set to connect. fromJson fills every field and defaults any missing value, and toJson writes
 * the same six keys, so the two round-trip.
 */
package com.mitenix.smsforwarder.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SmtpSettingModel {
    private static final String JSON_LOGIN = "JSON_LOGIN";
    private static final String JSON_PASSWORD = "JSON_PASSWORD";
    private static final String JSON_HOST = "JSON_HOST";
    private static final String JSON_PORT = "JSON_PORT";
    private static final String JSON_SSL = "JSON_SSL";
    private static final String JSON_AUTH = "JSON_AUTH";

    /**
     * The string fields are null until fromJson or a setter assigns them.
     */
    String login;
    String password;
    String host;
    /**
     * -1 marks the port as unset, and isValid rejects it; it stays -1 until fromJson or setPort
     * runs.
     */
    int port = -1;
    boolean ssl;
    boolean authorization;

    /**
     * Missing keys give empty strings, port 465, and both flags true. For example,
     * {"JSON_HOST":"h"} yields host "h", an empty login and password, port 465, and ssl and
     * authorization on. The method returns true in every case.
     */
    public boolean fromJson(JSONObject jsonObject){
        login = jsonObject.optString(JSON_LOGIN,"");
        password = jsonObject.optString(JSON_PASSWORD,"");
        host = jsonObject.optString(JSON_HOST,"");
        port = jsonObject.optInt(JSON_PORT,465);
        ssl = jsonObject.optBoolean(JSON_SSL,true);
        authorization = jsonObject.optBoolean(JSON_AUTH,true);
        return true;
    }

    public String getHost() {
        return host;
    }

    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            // A null field is dropped from the object, because org.json removes a key when the
            // value put is null.
            object.put(JSON_LOGIN, login);
            object.put(JSON_PASSWORD, password);
            object.put(JSON_HOST, host);
            object.put(JSON_PORT, port);
            object.put(JSON_SSL, ssl);
            object.put(JSON_AUTH, authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public boolean isAuthorization() {
        return authorization;
    }

    public boolean isValid(){
        // Needs a host and a port, and with authorization on a login and a password too. The string
        // fields must be non-null when this is called.
        return (authorization && !password.isEmpty() && !login.isEmpty() && !host.isEmpty() && port != -1) || (!authorization && !host.isEmpty() && port != -1);
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setAuthorization(boolean authorization) {
        this.authorization = authorization;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    @Override
    public String toString() {
        return "SMTPSettingModel{" +
                "login='" + login + '\'' +
                ", password='" + password + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", isSSL=" + ssl +
                ", isAuthorization=" + authorization +
                '}';
    }
}
