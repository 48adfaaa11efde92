/*
 * Collects resume search conditions from a form and returns them in the activity result as a list
 * of ResumeSearchConditionEntry objects. IniUI binds the views and makes each above/below checkbox
 * pair exclusive on user presses. It also opens SelectCityActivity for the city and builds a
 * pick-list dialog for education. The chosen city comes back through the RefreshSelectCity
 * broadcast receiver, registered in onCreate and unregistered in onDestroy. The search button runs
 * PrepareData, which either finishes with RESULT_OK or leaves the screen open after a toast.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.module.ResumeSearchConditionEntry;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.resume.SelectCityActivity;

import java.util.ArrayList;

public class ResumeSearchActivity extends AsyncTaskActivity {
    
    /**
     * Typed inputs; once SalaryET, AgeET or Exp_Year_ET holds a value, one of its paired
     * checkboxes must be ticked or the search is refused.
     */
    private EditText NameET, ID_ET, PhoneET, MajorET, SalaryET, AgeET, Exp_Year_ET;
    
    /**
     * TextViews filled by pickers rather than typing: CityET by the broadcast and EducationET by
     * the dialog. Search_Button triggers PrepareData.
     */
    private TextView CityET, EducationET, Search_Button;
    
    private CheckBox SalaryUp_CB, SalaryBelow_CB, AgeUp_CB, AgeBelow_CB, Exp_Year_UP_CB, Exp_Year_Below_CB;
    
    /**
     * Property keys written as the first string of each ResumeSearchConditionEntry, so whatever
     * reads the result must match these exact names.
     */
    public static final String Search_Name = "Name";
    public static final String Search_ID = "ID";
    public static final String Search_Phone = "Phone";
    public static final String Search_Major = "Major";
    public static final String Search_City = "City";
    public static final String Search_Education = "Education";
    public static final String Search_Salary = "Salary";
    public static final String Search_Age = "Age";
    public static final String Exp_Year = "Exp_Year";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_hr_resume_search_activity);
        // Registered before any city can be chosen, because this screen receives a city only
        // through this receiver, keyed by Const.SELECT_CITY_IN_HR.
        IntentFilter mFilter = new IntentFilter(Const.SELECT_CITY_IN_HR_INTENT_FILTER);
        registerReceiver(RefreshSelectCity, mFilter);
        // IniUI has to run before the button listener is attached, since Search_Button is assigned
        // inside it.
        IniUI();
        Search_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareData();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(RefreshSelectCity);
        super.onDestroy();
    }
    
    BroadcastReceiver RefreshSelectCity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra sets null, which clears the city field, and PrepareData then adds no
            // city condition.
            String City = intent.getStringExtra(Const.SELECT_CITY_IN_HR);
            CityET.setText(City);
        }
    };
    
    /**
     * Builds the condition list field by field in a fixed order: name, ID, phone, major, city,
     * education, salary, age, working years. It returns false and keeps the screen open on any
     * validation failure. It returns true after setting the result and finishing. The button
     * listener ignores the return value.
     */
    private boolean PrepareData(){
        /*
        A list of entries, each has 3 string, property, value and condition
         */
        ArrayList<ResumeSearchConditionEntry> entries = new ArrayList<ResumeSearchConditionEntry>();
        
        String Name_search_value = NameET.getText().toString();
        if (Name_search_value != null && Name_search_value.length() > 0) {
            // Plain text conditions carry "--" as their condition string, meaning no comparison
            // direction applies.
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_Name, Name_search_value, "--");
            entries.add(entry);
        }
    
        String ID_search_value = ID_ET.getText().toString();
        if (ID_search_value != null && ID_search_value.length() > 0) {
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_ID, ID_search_value, "--");
            entries.add(entry);
        }
        
        String Phone_search_value = PhoneET.getText().toString();
        if (Phone_search_value != null && Phone_search_value.length() > 0) {
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_Phone, Phone_search_value, "--");
            entries.add(entry);
        }
    
        String Major_search_value = MajorET.getText().toString();
        if (Major_search_value != null && Major_search_value.length() > 0) {
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_Major, Major_search_value, "--");
            entries.add(entry);
        }
    
        String City_search_value = CityET.getText().toString();
        if (City_search_value != null && City_search_value.length() > 0) {
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_City, City_search_value, "--");
            entries.add(entry);
        }
        
        String Education_search_value = EducationET.getText().toString();
        if (Education_search_value != null && Education_search_value.length() > 0) {
            ResumeSearchConditionEntry entry = new ResumeSearchConditionEntry(Search_Education, Education_search_value, "--");
            entries.add(entry);
        }
        
        String Salary_search_value = SalaryET.getText().toString();
        if (Salary_search_value != null && Salary_search_value.length() > 0) {
            // A filled range field with neither box ticked aborts the whole search with a toast,
            // discarding conditions already collected above.
            if (!SalaryUp_CB.isChecked() && !SalaryBelow_CB.isChecked()) {
                ToastUtil.showToast(this, "期望薪资需要勾选以上或者以下");
                return false;
            }
            // Condition is "1" when the up box is ticked and otherwise "0" for below; up would win
            // if both were ticked. Example: salary 8000 with the up box ticked yields (Salary,
            // 8000, 1).
            ResumeSearchConditionEntry entry = SalaryUp_CB.isChecked() ? new ResumeSearchConditionEntry(Search_Salary, Salary_search_value, "1"):
                                                                        new ResumeSearchConditionEntry(Search_Salary, Salary_search_value, "0");
            entries.add(entry);
        }
        
        String Age_search_value = AgeET.getText().toString();
        if (Age_search_value != null && Age_search_value.length() > 0) {
            if (!AgeUp_CB.isChecked() && !AgeBelow_CB.isChecked()) {
                ToastUtil.showToast(this, "年龄需要勾选以上或者以下");
                return false;
            }
            // Same rule as salary: age 30 with only the below box ticked yields (Age, 30, 0).
            ResumeSearchConditionEntry entry = AgeUp_CB.isChecked() ? new ResumeSearchConditionEntry(Search_Age, Age_search_value, "1"):
                    new ResumeSearchConditionEntry(Search_Age, Age_search_value, "0");
            entries.add(entry);
        }
    
        String ExpYear_search_value = Exp_Year_ET.getText().toString();
        if (ExpYear_search_value != null && ExpYear_search_value.length() > 0) {
            if (!Exp_Year_UP_CB.isChecked() && !Exp_Year_Below_CB.isChecked()) {
                ToastUtil.showToast(this, "工作经验需要勾选以上或者以下");
                return false;
            }
            // Uses the Exp_Year key constant, the one key without the Search_ prefix.
            ResumeSearchConditionEntry entry = Exp_Year_UP_CB.isChecked() ? new ResumeSearchConditionEntry(Exp_Year, ExpYear_search_value, "1"):
                    new ResumeSearchConditionEntry(Exp_Year, ExpYear_search_value, "0");
            entries.add(entry);
        }
        
        // Zero entries means every field was blank, so nothing is returned.
        if (entries.size() > 0) {
            // The component set on this intent starts nothing; setResult only hands its extras to
            // the activity that launched this one for a result.
            Intent intent = new Intent(ResumeSearchActivity.this, AllResumeListActivity.class);
            // putParcelableArrayListExtra requires ResumeSearchConditionEntry to be Parcelable,
            // and the list is read back under this exact key string.
            intent.putParcelableArrayListExtra("Key to get search conditions", entries);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            ToastUtil.showToast(this, "请设置至少一个搜索条件");
            return false;
        }
    }
    
    private void IniUI(){
    
        NameET = (EditText) findViewById(R.id.background_hr_resume_search_name_edit_text);
        ID_ET = (EditText) findViewById(R.id.background_hr_resume_search_ID_edit_text);
        PhoneET = (EditText) findViewById(R.id.background_hr_resume_search_phone_edit_text);
        MajorET = (EditText) findViewById(R.id.background_hr_resume_search_major_edit_text);
        CityET = (TextView) findViewById(R.id.background_hr_resume_search_city_edit_text);
        EducationET = (TextView) findViewById(R.id.background_hr_resume_search_education_edit_text);
        SalaryET = (EditText) findViewById(R.id.background_hr_resume_search_expect_salary_edit_text);
        AgeET = (EditText) findViewById(R.id.background_hr_resume_search_age_edit_text);
        Exp_Year_ET = (EditText) findViewById(R.id.background_hr_resume_search_exp_year_edit_text);
        Search_Button = (TextView) findViewById(R.id.background_hr_resume_search_button);
    
        SalaryUp_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_expect_salary_check_box_up);
        SalaryBelow_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_expect_salary_check_box_below);
        
        SalaryUp_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not caused by a press, such as setChecked called from code, so
                // only a user tick clears the partner box.
                if (!buttonView.isPressed()) {
                    return ;
                }
                // Unticking never ticks the partner, so both boxes can end up clear; PrepareData
                // rejects that state when a value was entered.
                if (isChecked) {
                    SalaryBelow_CB.setChecked(false);
                }
            }
        });
    
        SalaryBelow_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return ;
                }
                if (isChecked) {
                    SalaryUp_CB.setChecked(false);
                }
            }
        });
    
        AgeUp_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_age_check_box_up);
        AgeBelow_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_age_check_box_below);
    
        AgeUp_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return ;
                }
                if (isChecked) {
                    // Same exclusive-pair rule as the salary boxes, applied to the age range.
                    AgeBelow_CB.setChecked(false);
                }
            }
        });
    
        AgeBelow_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return ;
                }
                if (isChecked) {
                    AgeUp_CB.setChecked(false);
                }
            }
        });
        
        Exp_Year_UP_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_exp_year_check_box_up);
        Exp_Year_Below_CB = (CheckBox) findViewById(R.id.background_hr_resume_search_exp_year_check_box_below);
    
        Exp_Year_UP_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return ;
                }
                if (isChecked) {
                    // Same exclusive-pair rule again for the working-years range.
                    Exp_Year_Below_CB.setChecked(false);
                }
            }
        });
    
        Exp_Year_Below_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return ;
                }
                if (isChecked) {
                    Exp_Year_UP_CB.setChecked(false);
                }
            }
        });
        
        // Started with plain startActivity, not for a result; the selected city returns only
        // through RefreshSelectCity.
        CityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeSearchActivity.this, SelectCityActivity.class);
                startActivity(intent);
            }
        });
    
        // Education labels shown in the dialog; the picked label itself is written into
        // EducationET and later sent as the Education condition value.
        final String[] EducationAdapter = {"博士研究生", "硕士研究生", "本科", "专科", "中专", "其他"};
    
        //set a dialog with drop-down menu.
        AlertDialog.Builder catagory_builder = new AlertDialog.Builder(this);
        // which is the tapped index from 0 to 5, and each branch copies the matching array entry;
        // an index outside that range would leave the field unchanged.
        catagory_builder.setItems(EducationAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    EducationET.setText(EducationAdapter[0]);
                } else if (which == 1) {
                    EducationET.setText(EducationAdapter[1]);
                } else if (which == 2) {
                    EducationET.setText(EducationAdapter[2]);
                } else if (which == 3) {
                    EducationET.setText(EducationAdapter[3]);
                } else if (which == 4) {
                    EducationET.setText(EducationAdapter[4]);
                } else if (which == 5) {
                    EducationET.setText(EducationAdapter[5]);
                }
            }
        });
    
        // Dialog is built once here and reused on each tap of EducationET, so the list is not
        // rebuilt per click.
        alertDialog_for_education = catagory_builder.create();
    
        EducationET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_for_education.show();
            }
        });
    }
    
    /**
     * Assigned in IniUI and shown by the EducationET click listener, so IniUI must run before any
     * click can reach it.
     */
    AlertDialog alertDialog_for_education;
}
