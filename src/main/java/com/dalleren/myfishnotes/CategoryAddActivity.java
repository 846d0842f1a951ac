/*
 * Collects a name and a Natural or Artifical kind for a new category, saves it through
 * DataHelper.saveCategory and closes the screen. The parent id arrives as the fishing_style_id
 * intent extra, and the back button finishes without saving.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;

public class CategoryAddActivity extends Activity {

	private EditText txtName;
	private Spinner cmbType;
	private Button btnBack;
	private Button btnSubmit;
	
	ArrayAdapter<String> m_adapterForSpinner;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.inventorycategoryadd);
             
             txtName = (EditText)findViewById(R.id.txtName);
             cmbType = (Spinner)findViewById(R.id.cmbType);
             m_adapterForSpinner = new ArrayAdapter<String>(CategoryAddActivity.this,
             android.R.layout.simple_spinner_item);
             // Order matters here: the first entry sits at position 0, which the submit handler
             // maps to type 1.
             m_adapterForSpinner.add("Natural");
             m_adapterForSpinner.add("Artifical");
             
             m_adapterForSpinner
             .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             cmbType.setAdapter(m_adapterForSpinner);
             
             btnBack = (Button)findViewById(R.id.btnBack);
             btnBack.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						CategoryAddActivity.this.finish();
					}
			});
             
             btnSubmit = (Button)findViewById(R.id.btnSubmit);
             btnSubmit.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// The name is trimmed only for this emptiness check; the stored name keeps
						// any surrounding spaces.
						if(txtName.getText().toString().trim().length()==0)
						{
							Toast.makeText(CategoryAddActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
						}
						else
						{
							System.out.println("cmbType "+cmbType.getSelectedItemId());
							BaitVO obj = new BaitVO();
							// Without the fishing_style_id extra, the category is saved with
							// parent id 0.
							obj.setBait_name_id(getIntent().getIntExtra("fishing_style_id", 0));
							obj.setBait_name(txtName.getText().toString());
							// ArrayAdapter ids equal positions, so Natural (0) becomes type_id 1
							// and Artifical (1) becomes type_id 2.
							if(cmbType.getSelectedItemId()==0)
							{
								obj.setType_id(1);
							}
							else
							{
								obj.setType_id(2);
							}
							// A helper is opened for this one save and closed before the activity
							// finishes.
							DataHelper mHelper = new DataHelper(CategoryAddActivity.this);
							mHelper.saveCategory(obj);
							mHelper.closeDB();
							CategoryAddActivity.this.finish();
						}
					}
			});
     }
}
