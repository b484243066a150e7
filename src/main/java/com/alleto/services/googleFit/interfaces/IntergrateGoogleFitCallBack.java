package com.alleto.services.googleFit.interfaces;

import java.util.Set;

/**
 * Result of integrating Google Fit (Health Connect): success, failure, or the permissions the user
 * must grant first. Java, so that implementers may take the permissions as a Set or a MutableSet.
 */
public interface IntergrateGoogleFitCallBack {
    void onSuccess();

    void onFailure();

    void launchGoogleFitPermissionDialog(Set<String> permissionsArray);
}
