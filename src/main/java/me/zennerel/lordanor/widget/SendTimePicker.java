/*
 * Builds a day, hour and quarter-hour send-time picker whose earliest choice is the server-clock
 * time plus ten minutes, rounded up to the next quarter. init works out that default, inflates and
 * fills the three pickers, then setListeners keeps dayOffset, hour and minuteIndex in step with
 * them. The listeners narrow the hour and minute ranges when the first day and the earliest hour
 * are chosen. getSelectTimeInMillis reads only those fields, plus dateItems and
 * minuteListFiltered, and never queries the pickers.
 */
package me.zennerel.lordanor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.callstate.AppContextHolder;
import app.clock.ServerClock;

import me.zennerel.lordanor.R;

/**
 * 选择发送时间的组件
 */
public class SendTimePicker extends FrameLayout {

    public NumberPicker datePicker, hourPicker, minutePicker;
    /**
     * Resolved once, when the class is first initialized, from the context in AppContextHolder, so
     * that holder must have a context before this class is first used.
     */
    public static final String todayLabel =  AppContextHolder.INSTANCE.getContext().getString(R.string.lordanor_today);
    public static final String tomorrowLabel =  AppContextHolder.INSTANCE.getContext().getString(R.string.lordanor_tomorrow);
    public static final String afterTomorrowLabel =  AppContextHolder.INSTANCE.getContext().getString(R.string.lordanor_after_tomorrow);

    public Calendar calendar;
    /**
     * In init, minuteIndex briefly holds a minute value (0, 15, 30 or 45). After getMinuterList it
     * is a position in whichever minute list is shown. defaultHour is the earliest hour that can
     * be chosen on the first day.
     */
    public int dayOffset, hour, minuteIndex,defaultHour;
     // static
    public static final String[] minuteOptions = {"0", "15", "30", "45"};
    /**
     * Quarter labels not earlier than the default minute, built once in init; a default minute of
     * 30 gives {"30", "45"}.
     */
    public String[] minuteItems = null; // dynamic
    public String[] dateItems = null;
    public ArrayList<String> minuteList = new ArrayList<>();
    /**
     * True while the first day should use minuteItems. Switching to a later day shows the full
     * list but leaves this flag as it is.
     */
    public boolean minuteListFiltered = true;

    public SendTimePicker(Context context) {
        this(context, null);
    }

    public SendTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Init default data
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerClock.Companion.now());
        // Taken before minutes are added, so a default that crosses midnight can be detected.
        int today = calendar.get(Calendar.DAY_OF_MONTH);// date of today
        calendar.add(calendar.MINUTE, 10);// default date = now + 10
        minuteIndex = calendar.get(calendar.MINUTE);
        // Rounds up to a quarter: 9:52 plus ten is 10:02, minute 2, so 13 is added to give 10:15,
        // while 10:48 becomes 10:58 and then 11:00, moving the hour as well.
        if (minuteIndex % 15 != 0)
            calendar.add(calendar.MINUTE, 15 - minuteIndex % 15);
        hour = calendar.get(calendar.HOUR_OF_DAY);
        defaultHour = hour;
        minuteIndex = calendar.get(calendar.MINUTE);
        // Inflate layout
        View view = LayoutInflater.from(context).inflate(R.layout.lordanor_send_time_picker, null);
        datePicker = (NumberPicker) view.findViewById(R.id.datePicker);
        hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);

        configurePicker(datePicker);
        configurePicker(hourPicker);
        configurePicker(minutePicker);

        // If the default falls on the next day (23:55 becomes 00:15), the today label is dropped,
        // so label 0 means tomorrow.
        dayOffset = 0;// offset of today
        // Set default date labels
        if (today == calendar.get(Calendar.DAY_OF_MONTH))
            dateItems = new String[]{todayLabel, tomorrowLabel, afterTomorrowLabel};
        else
            dateItems = new String[]{tomorrowLabel, afterTomorrowLabel};
        datePicker.setDisplayedValues(dateItems);
        setPickerRange(datePicker, 0, dateItems.length - 1, 0);
        // Set default hour display
        setPickerRange(hourPicker,hour, 23, hour);
        // Init minuteitems
        getMinuterList();
        minutePicker.setDisplayedValues(minuteItems);
        setPickerRange(minutePicker, 0, minuteItems.length - 1, 0);

        addView(view);
        setListeners();
    }

    /**
     * Keeps the options at or after the rounded minute that minuteIndex still holds, then makes
     * minuteIndex position 0. The rounded minute is at most 45, so at least one option is kept.
     */
    private void getMinuterList(){
        // Init minuteitems
        minuteList.clear();
        for(String m: minuteOptions){
            if(Integer.parseInt(m) >= minuteIndex) minuteList.add(m);
        }
        minuteItems = minuteList.toArray(new String[minuteList.size()]);
        minuteIndex =0;
    }
    /**
     * Bounds are set before the value, so the value lands in the new range.
     */
    public final void setPickerRange(NumberPicker picker, int minValue, int maxValue, int defaultValue) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(defaultValue);
    }

    /**
     * Replaces NumberPicker's private mSelectionDivider with a transparent drawable through
     * reflection, hiding the selection lines. If no field has that name, or one of the caught
     * exceptions occurs, the divider is left as it was.
     */
    private void setNumberPickerDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                } catch (IllegalArgumentException e) {

                } catch (Resources.NotFoundException e) {

                } catch (IllegalAccessException e) {

                }
                break;
            }
        }
    }

    public final void configurePicker(NumberPicker picker){
        // Blocking descendant focus keeps the inner text field from taking focus, so values are
        // changed by scrolling rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(picker);
    }

    /**
     * Starts from the current server time, sets the hour and minute from the fields, then adds
     * whole days. Returns 0 when minuteIndex is outside the list it reads. Example: three labels,
     * dayOffset 2, hour 8 and minuteIndex 2 give the day after tomorrow at 08:30:00.
     */
    public long getSelectTimeInMillis() {
        Calendar sendTime = Calendar.getInstance();
        sendTime.setTimeInMillis(ServerClock.Companion.now());
        if (dateItems.length == 3){ // 3 labels
            sendTime.set(Calendar.HOUR_OF_DAY, hour);
            if (dayOffset == 0){//选择了今天(已被过滤）
                //分钟需要被过滤
                if (minuteListFiltered){
                    if(minuteIndex >= minuteItems.length)
                        return 0;
                    sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteItems[minuteIndex]));
                }else {
                    if(minuteIndex >= minuteOptions.length)
                        return 0;
                    sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteOptions[minuteIndex]));
                }
            } else {// choose tomorrow or the day after tomorrow
                if(minuteIndex >= minuteOptions.length)
                    return 0;
                sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteOptions[minuteIndex]));
                sendTime.add(Calendar.DAY_OF_MONTH,dayOffset);
            }
        } else{ // 2  tomorrow or the day after tomorrow
            sendTime.set(Calendar.HOUR_OF_DAY, hour);
            if (dayOffset == 0){
                //分钟需要被过滤
                if (minuteListFiltered){
                    if(minuteIndex >= minuteItems.length)
                        return 0;
                    sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteItems[minuteIndex]));
                }else {
                    if(minuteIndex >= minuteOptions.length)
                        return 0;
                    sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteOptions[minuteIndex]));
                }
            }else {
                if(minuteIndex >= minuteOptions.length)
                    return 0;
                sendTime.set(Calendar.MINUTE, Integer.parseInt(minuteOptions[minuteIndex]));
            }
            // Label 0 is tomorrow here, so each position is one day further ahead than its offset.
            sendTime.add(Calendar.DAY_OF_MONTH, dayOffset + 1);
        }
        sendTime.set(Calendar.SECOND, 0);
        return sendTime.getTimeInMillis();
    }

    public final void setListeners() {
        // Change date
        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The label position is also the day offset that getSelectTimeInMillis uses.
                dayOffset = newVal;
                if (dayOffset == 0) {//选择了第一天
                    // An hour chosen on a later day that is before the default hour is raised to
                    // it, because the first day's range starts at defaultHour.
                    if (hour <= defaultHour) {
                        hour = defaultHour;
                        minuteListFiltered = true;
                    }
                    setPickerRange(hourPicker,defaultHour, 23, hour);
                    if (minuteListFiltered ){
                        // The position is kept, not the minute: position 1 is "15" in the full
                        // list but "45" in {"30", "45"}, and any position past the end is clamped
                        // to the last item.
                        if(minuteIndex > (minuteItems.length -1)){
                            minuteIndex = minuteItems.length -1;
                        }
                        // The range is narrowed before the shorter labels are applied, and the
                        // full labels are applied before the range is widened. NumberPicker looks
                        // up labels by position within its range, so the range should not be
                        // longer than the label array.
                        setPickerRange(minutePicker,0, minuteItems.length - 1, minuteIndex);
                        minutePicker.setDisplayedValues(minuteItems);
                    }
                } else {// choose a later day
                        // Choose a later day, update selections
                    setPickerRange(hourPicker,0, 23, hour);
                    // If the flag is false, the full list is already showing.
                    if (minuteListFiltered ){
                        minutePicker.setDisplayedValues(minuteOptions);
                        if(minuteIndex > (minuteOptions.length -1)){
                            minuteIndex = minuteOptions.length -1;
                        }
                        setPickerRange(minutePicker,0, minuteOptions.length - 1, minuteIndex);
                    }
                }
            }
        });

        // Change hour
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour = newVal;
                if (defaultHour == newVal){ // picker最小值 分钟需根据当前时间过滤
                    // On a later day neither branch touches the minute picker.
                    if (!minuteListFiltered && dayOffset == 0){
                        minuteListFiltered = true;
                        if(minuteIndex  > (minuteItems.length -1)){
                            minuteIndex = minuteItems.length -1;
                        }
                        setPickerRange(minutePicker,0, minuteItems.length - 1, minuteIndex);
                        minutePicker.setDisplayedValues(minuteItems);
                    }
                }else{
                    if (minuteListFiltered && dayOffset == 0){
                        minuteListFiltered = false;
                        minutePicker.setDisplayedValues(minuteOptions);
                        if(minuteIndex  > (minuteOptions.length -1)){
                            minuteIndex = minuteOptions.length -1;
                        }
                        setPickerRange(minutePicker,0, minuteOptions.length - 1, minuteIndex);
                    }
                }
            }
        });

        // Change minute
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Stores a position; it becomes a minute only when read against the list in use.
                minuteIndex = newVal;
            }
        });
    }
}
