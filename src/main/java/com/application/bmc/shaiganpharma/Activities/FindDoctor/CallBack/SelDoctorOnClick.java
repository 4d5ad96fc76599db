/*
 * Callback through which SearchDoctorAdapter reports the doctor whose card was tapped.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;

public interface SelDoctorOnClick {
    void selDoctorCallback(DoctorASMModel doctorASMModel);
}
