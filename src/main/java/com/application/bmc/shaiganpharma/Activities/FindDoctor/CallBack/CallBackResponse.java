/*
 * Single-method callback that hands its listener a status string.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack;

public interface CallBackResponse {
    void callbackResponse(String status);
}
