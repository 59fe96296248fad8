/*
 * Turns a server error code, given as text, into a localized message string from the library's
 * resources. Each code is matched against fixed string cases, and several codes share one message.
 * Unknown codes give an empty string. Code "16" also opens the stored login activity, when one is
 * set, before its message is returned.
 */
package com.calrolix.ffb.desnnetlib.utils;

import android.content.Context;
import android.content.Intent;

import com.calrolix.ffb.desnnetlib.R;

public class ErrorCodeMessages {

    /**
     * Activity class started for code "16"; while it is null, that code only returns its message.
     */
    private static Class<?> loginActivity;

    /**
     * Http错误码转错误信息
     */
    public static String getErrorMessage(Context context, String errorCode) {
        // Default for any code with no case: "20" or "27" gives "" because neither is listed.
        String message = "";

        // A String switch compares exact text, so "01" or " 1" match nothing, and a null errorCode
        // throws NullPointerException.
        switch (errorCode) {
            // From "1" to "15" the positive and negative forms share one message, and some also
            // take a longer code, as "2001" does below.
            case "1":
            case "-1":
                message = context.getString(R.string.authentication);
                break;
            case "2":
            case "-2":
            // Code "2001" joins 2 and -2, and "2003" likewise joins 5 below.
            case "2001":
                message = context.getString(R.string.cannotAddDevice);
                break;
            case "3":
            case "-3":
                message = context.getString(R.string.deviceInfoErr);
                break;
            case "4":
            case "-4":
                message = context.getString(R.string.simErr);
                break;
            case "5":
            case "-5":
            case "2003":
                message = context.getString(R.string.deviceExist);
                break;
            case "6":
            case "-6":
                message = context.getString(R.string.donotActiveSubUserDevice);
                break;
            case "7":
            case "-7":
            // Code "1000" gives the same userNotExist message as 7.
            case "1000":
                message = context.getString(R.string.userNotExist);
                break;
            case "8":
            case "-8":
                message = context.getString(R.string.notRegisterCannotUnbound);
                break;
            case "9":
            case "-9":
                message = context.getString(R.string.boundedByOther);
                break;
            case "10":
            case "-10":
                message = context.getString(R.string.macidPassWordErr);
                break;
            case "11":
            case "-11":
            // Codes "400" and "1001" reuse the repeatUserName message of 11.
            case "400":
            case "1001":
                message = context.getString(R.string.repeatUserName);
                break;
            case "12":
            case "-12":
            // Codes "606" and "2000" also map to notExistMacid.
            case "606":
            case "2000":
                message = context.getString(R.string.notExistMacid);
                break;
            case "13":
            case "-13":
            case "1002":
                message = context.getString(R.string.notExistSortId);
                break;
            case "14":
            case "-14":
            // Code "30" shares the repeatPassword message of 14.
            case "30":
                message = context.getString(R.string.repeatPassword);
                break;
            case "15":
            case "-15":
                message = context.getString(R.string.registeredMacid);
                break;
            // From here on only positive forms are listed, so "-16" or "-17" fall to the empty
            // default.
            case "16":
                // The activity is started with the caller's context before the message is read,
                // and the message is returned either way.
                if (loginActivity != null) {
                    Intent intent = new Intent(context, loginActivity);
                    context.startActivity(intent);
                }
                message = context.getString(R.string.str_authorization_expired);
                break;
            // Code "404" shares the username_or_pwd_error message of 17.
            case "404":
            case "17":
                message = context.getString(R.string.username_or_pwd_error);
                break;
            case "18":
                message = context.getString(R.string.no_permission);
                break;
            case "19":
                message = context.getString(R.string.repeatAuthorizedUserName);
                break;
            case "21":
                message = context.getString(R.string.verificationCodeFailure);
                break;
            case "22":
                message = context.getString(R.string.verificationCodeError);
                break;
            case "23":
                message = context.getString(R.string.mobilePhoneFormatDoesNotSupport);
                break;
            case "24":
                message = context.getString(R.string.str_carnum_exist);
                break;
            case "25":
                message = context.getString(R.string.qrcode_was_not_found);
                break;
            case "26":
                message = context.getString(R.string.qrcode_has_been_binding);
                break;
            case "28":
                message = context.getString(R.string.qrcode_has_been_unbounded);
                break;
            case "29":
                message = context.getString(R.string.username_or_pwd_can_not_empty);
                break;
            case "31":
                message = context.getString(R.string.two_dimensional_code_not_used);
                break;
            case "32":
                message = context.getString(R.string.this_account_is_not_law_enforcement_or_management);
                break;
            case "33":
                message = context.getString(R.string.overtime);
                break;
            case "34":
                message = context.getString(R.string.your_credit_is_running_low);
                break;
            case "35":
                message = context.getString(R.string.bind_user);
                break;
            case "36":
                message = context.getString(R.string.send_notification_interval);
                break;
            case "37":
                message = context.getString(R.string.test_equipment_more_than_200);
                break;
            case "38":
                message = context.getString(R.string.two_dimensional_code_added_cap);
                break;
            case "39":
                message = context.getString(R.string.non_subordinate_users);
                break;
            // Code "401" has its own message and is not grouped with "400".
            case "401":
                message = context.getString(R.string.experience_account_can_not_operate_this_function);
                break;
            case "505":
                message = context.getString(R.string.lib_net_err_code_the_landing_type_does_not_exist);
                break;
            case "506":
                message = context.getString(R.string.lib_net_err_code_the_security_question_is_not_set);
                break;
            case "507":
                message = context.getString(R.string.lib_net_err_code_failed_validation_information);
                break;
            case "508":
                message = context.getString(R.string.lib_net_err_code_receipt_number_expired);
                break;
            case "602":
                message = context.getString(R.string.str_Instruction_not_supported);
                break;
            case "605":
                message = context.getString(R.string.str_send_fail);
                break;
            case "607":
                message = context.getString(R.string.str_pwd_error);
                break;
            case "608":
                message = context.getString(R.string.str_data_repeat);
                break;
            case "609":
                message = context.getString(R.string.str_franchisee_repeat);
                break;
            // Cases are not in numeric order: "50019" sits between "609" and "1003", so look a
            // code up by value, not by position.
            case "50019":
                message = context.getString(R.string.str_insufficient_permissions);
                break;
            case "1003":
                message = context.getString(R.string.lib_net_err_code_the_answer_input_is_incorrect_one);
                break;
            case "1004":
                message = context.getString(R.string.lib_net_err_code_the_answer_input_is_incorrect_two);
                break;
            case "2004":
                message = context.getString(R.string.lib_net_err_code_car_record_not_exist);
                break;
            case "2005":
                message = context.getString(R.string.lib_net_err_code_the_frame_number_is_not_validated);
                break;
            case "2006":
                message = context.getString(R.string.lib_net_err_code_the_engine_number_is_not_validated);
                break;
            case "2007":
                message = context.getString(R.string.lib_net_err_code_the_license_plate_number_is_not_verified);
                break;
            case "2008":
                message = context.getString(R.string.lib_net_err_code_car_record_existed);
                break;
            // Last listed code; any other text keeps the empty default.
            case "3000":
                message = context.getString(R.string.com_contact_the_superior_service_provider_for_details);
                break;

        }
        // Unmatched codes return "", so callers test for an empty string rather than null.
        return message;
    }

}
