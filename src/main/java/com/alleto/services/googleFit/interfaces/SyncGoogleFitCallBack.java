package com.alleto.services.googleFit.interfaces;

import com.alleto.services.googleFit.model.GoogleFitStepsModel;

import java.util.List;
import java.util.Set;

/**
 * Result of reading the daily steps for a sync: the days with steps, failure, or the permissions
 * the user must grant first. Java, so that implementers may take the permissions as a Set or a
 * MutableSet.
 */
public interface SyncGoogleFitCallBack {
    void onSuccess(List<GoogleFitStepsModel> googleFitArraymodel);

    void onFailure();

    void launchGoogleFitPermissionDialog(Set<String> permissionsArray);
}
