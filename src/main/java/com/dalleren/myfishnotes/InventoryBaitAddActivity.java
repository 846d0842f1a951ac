/*
 * Edits or adds one bait entry from intent extras and saves it through DataHelper.saveBait. ID,
 * VALUE, COLOR_SHADE and TYPE come from the launching screen. VALUE and COLOR_SHADE prefill the
 * fields, while ID and TYPE go unchanged into the saved BaitVO.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;

public class InventoryBaitAddActivity extends Activity {

	private EditText txtName;
	private EditText txtColorShade;
	private TextView TextView11;
	private Button btnBack;
	private Button btnSubmit;

	 @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.inventorybaitadd);
             
             TextView11 = (TextView)findViewById(R.id.TextView11);
             txtName = (EditText)findViewById(R.id.txtName);
             txtColorShade = (EditText)findViewById(R.id.txtColorShade);
             
             // The list screen sends the tapped bait's name and shade, or empty strings when
             // adding.
             txtName.setText(getIntent().getStringExtra("VALUE"));
             txtColorShade.setText(getIntent().getStringExtra("COLOR_SHADE"));
             
             btnBack = (Button)findViewById(R.id.btnBack);
             btnBack.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						InventoryBaitAddActivity.this.finish();
					}
			});
             // The color shade field and its label are made visible for TYPE 2, the type that
             // requires a shade. Other types keep the layout's own visibility.
             if(getIntent().getIntExtra("TYPE", 0)==2)
             {
            	 txtColorShade.setVisibility(View.VISIBLE);
            	 TextView11.setVisibility(View.VISIBLE);
             }
             btnSubmit = (Button)findViewById(R.id.btnSubmit);
             btnSubmit.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if(txtName.getText().toString().trim().length()==0)
						{
							Toast.makeText(InventoryBaitAddActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
						}
						else if(getIntent().getIntExtra("TYPE", 0)==2 && txtColorShade.getText().toString().trim().length()==0)
						{
							Toast.makeText(InventoryBaitAddActivity.this, "Please enter color shade", Toast.LENGTH_SHORT).show();
						}
						else
						{
							BaitVO obj = new BaitVO();
							// ID is the bait's own id when editing and 0 when the add button
							// launched this screen; a missing extra also gives 0.
							obj.setBait_name_id(getIntent().getIntExtra("ID", 0));
							obj.setBait_name(txtName.getText().toString());
							obj.setColor_shade(txtColorShade.getText().toString());
							obj.setType_id(getIntent().getIntExtra("TYPE", 0));
							// The helper is closed right after the save, before finish() returns
							// to the list, which reloads in its onResume.
							DataHelper mHelper = new DataHelper(InventoryBaitAddActivity.this);
							mHelper.saveBait(obj);
							mHelper.closeDB();
							InventoryBaitAddActivity.this.finish();
						}
					}
			});
     }
}
