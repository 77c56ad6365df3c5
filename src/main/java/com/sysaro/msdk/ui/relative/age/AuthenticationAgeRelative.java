/*
 * First step of an age check: the panel reads an eight-digit yyyyMMdd birth date from a text
 * field, rejects empty, short, future or impossible dates with a toast, and otherwise computes the
 * age in whole years. On success it adds birth, dateStr (the formatted date from getDayStr) and
 * age to the JSON content it was opened with. It then asks the host FTBaseActivity to switch to
 * the AUTHENTICATION_AGE_ENTER panel, carrying any other keys along. Close and cancel both end the
 * host activity, and click handling is wired in initListener, which init runs before the other
 * hooks.
 */
package com.sysaro.msdk.ui.relative.age;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.TextViewChange;
import com.sysaro.msdk.ui.activity.FTBaseActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * AuthenticationAgeRelative 输入出生年月日
 */
public class AuthenticationAgeRelative extends BaseRelative {

    public AuthenticationAgeRelative(Context context) {
        super(context);
    }

    public AuthenticationAgeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationAgeRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AuthenticationAgeRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // View ids are looked up by resource name on every click, so the layout ids must carry
        // exactly these names.
        if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_authentication_age_close_btn")) {
            closeView();
        } else if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_age_cancel")) {
            closeView();
        } else if (i == SOCommonUtil.getRes4Id(getActivity(), "ft_btn_author_age_enter")) {
            sendBirthday();
        }
    }

    public void sendBirthday() {

        EditText editText = findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_et_birth_date"));
        String inputStr = editText.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_input_birth_date_jp"));
            return;
        }
        // Fewer than 8 characters cannot hold a full yyyyMMdd value, so such input is rejected
        // before Integer.valueOf runs on it.
        if (editText.length() < 8) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_input_birth_date_error_jp"));
            return;
        }
        Date currentDate = new Date();
        String currentDateStr = new SimpleDateFormat("yyyyMMdd").format(currentDate);
        // Digit strings of equal length compare in the same order as the numbers, so a yyyyMMdd
        // later than today's is a future date and is refused; today itself passes.
        if (inputStr.compareTo(currentDateStr) > 0) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_input_birth_date_error_jp"));
            return;
        }
        String dateStr = getDayStr(inputStr);
        if (dateStr.isEmpty()) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.S(getActivity(), "ft_input_birth_date_error_jp"));
            return;
        }
        int age = 0;
        Date now = new Date();

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(now);
        String nowDateStr = String.format("%04d%02d%02d", gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH));

        // Subtracting the two yyyyMMdd numbers and dropping the last four digits gives completed
        // years, because a birthday not yet reached this year borrows from the year part. For
        // example, twenty years apart with today's MMdd 0315 and the birth MMdd 0316 gives 200000
        // - 1 = 199999, so the age is 19.
        long dateDiff = Integer.valueOf(nowDateStr) - Integer.valueOf(inputStr);

        age = (int) dateDiff / 10000;

        // getContent must hold a JSON object; its existing keys, such as the payStr read by the
        // finish panel, travel on unchanged.
        JsonObject json = Json.parse(getContent()).asObject();
        json.set("birth", editText.getText().toString());
        json.set("dateStr", dateStr);
        json.set("age", String.valueOf(age));
        ((FTBaseActivity) getActivity()).switchRelative(getName(), "AUTHENTICATION_AGE_ENTER", json.toString());
    }

    public String getDayStr(String dateString) {
        String dateStr = "";
        // The number is split by place value: 12345678 gives year 1234, month 56 and day 78, which
        // then fails the month range check.
        int dateNumber = Integer.valueOf(dateString);
        int year = dateNumber / 10000;
        int month = (dateNumber - year * 10000) / 100;
        int day = dateNumber - (year * 10000 + month * 100);
        int[] longMonths = new int[]{1, 3, 5, 7, 8, 10, 12};
        // The limit is 30 days unless the month is in longMonths, which raises it to 31.
        int maxDay = 30;
        // An empty return marks the date as invalid, and sendBirthday shows the error toast for
        // it.
        if (day > 31 || day < 1) {
            return dateStr;
        }
        if (month > 12 || month < 1) {
            return dateStr;
        }
        // February allows day 29 in leap years: divisible by 4, or by 400 for a century year.
        if (month == 2) {
            int monthDay = 29;
            if (year % 100 == 0) {
                if (year % 400 != 0) {
                    monthDay = 28;
                }
            } else {
                if (year % 4 != 0) {
                    monthDay = 28;
                }
            }
            if (day > monthDay) {
                return dateStr;
            }
        }
        // The bound 7 must match the length of longMonths.
        for (int i = 0; i < 7; i++) {
            if (longMonths[i] == month) {
                maxDay = 31;
                break;
            }
        }

        // For February maxDay stays 30, so the leap-year check above is what actually limits the
        // day.
        if (day > maxDay) {
            return dateStr;
        }
        Map<String, String> map = new HashMap<>();
        map.put("_year_", String.valueOf(year));
        map.put("_month_", String.valueOf(month));
        map.put("_day_", String.valueOf(day));
        // The map supplies the _year_, _month_ and _day_ values for the named string resource,
        // giving the text shown on the confirmation panel.
        dateStr = SOStringUtil.stringResStrFormat("ft_birth_year_month_day_jp", map);
        return dateStr;
    }

    public void closeView() {
        ((FTBaseActivity) getActivity()).removeActivity();
    }

    @Override
    public void initListener() {
        // Resource ids here are resolved against SYSARO's root activity, not the mActivity used in
        // onClick.
        EditText editText = findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_et_birth_date"));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        TextViewChange textViewChange = new TextViewChange(editText,13.0F,15.0F,0,1);
        // The length given here is the same 8 that sendBirthday requires as a minimum.
        textViewChange.setMaxLength(8);
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_authentication_age_close_btn")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_btn_author_age_cancel")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(SYSARO.getInstance().getRootActivity(), "ft_btn_author_age_enter")));
    }

    @Override
    public void sendPost() {

    }

    @Override
    public void removeView() {
    }

    @Override
    public void initView() {

    }
}
