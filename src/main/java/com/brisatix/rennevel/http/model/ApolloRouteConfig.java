/*
 * Maps a route string to a list of role names plus a comment, with plain getters and setters on
 * top of FinanceModule. The setters return void, and setRoles keeps the given list reference
 * rather than a copy.
 */
package com.brisatix.rennevel.http.model;

import java.util.List;

import app.finance.model.FinanceModule;

public class ApolloRouteConfig extends FinanceModule {
    public String comment;
    public List<String> roles;
    public String route;

    public String getComment() {
        return comment;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getRoute() {
        return route;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
