/*
 * Collects a name for a new bait type and saves it under the category id from the "ID" extra, then
 * closes; Back closes without saving.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;

public class InventoryTypeAddActivity extends Activity {
    
	private EditText txtName;
	private Button btnBack;
	private Button btnSubmit;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventorytypeadd);
        
        txtName = (EditText)findViewById(R.id.txtName);
        
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
        
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					
					// A name that is empty or only whitespace shows a toast and keeps the screen
					// open.
					if(txtName.getText().toString().trim().length() == 0 ){
						
						final Toast toast = Toast.makeText(InventoryTypeAddActivity.this, "Please enter name" , Toast.LENGTH_SHORT);
						toast.show();
						
					}
					else {
						
						BaitVO obj = new BaitVO();
						// The name is saved as typed, without trimming.
						obj.setBait_name(txtName.getText().toString());
						// If no ID extra was passed, the type is saved with category id 0.
						obj.setType_id(getIntent().getIntExtra("ID", 0));
						
						DataHelper dbHelper = new DataHelper(InventoryTypeAddActivity.this);
						dbHelper.saveBaitType(obj);
						dbHelper.closeDB();
						
						// The type list that opened this screen reloads in its onResume, so the
						// new type appears there.
						finish();
					
					}
			
			}
        		
		});
        
        
	}
	
}
