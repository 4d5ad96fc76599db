package com.application.bmc.shaiganpharma.Activities.ExePlannedCalls.Models;

/**
 * A city of the planned-calls screens; the Find Doctor screen only declares a field of this type.
 */
public class Cities {
}
