/*
 * Callback that hands its listener a list of IndicationModel entries, each with its checked flag.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationModel;

import java.util.ArrayList;

public interface IndicateOnClick {
    void callback(ArrayList<IndicationModel> indicationFormArrayList);
}
