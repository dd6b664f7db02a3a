/*
 * Lists five device permissions (location, camera, contacts, photo storage and audio) as arrow
 * rows. Tapping a row opens GCPrivacyCheckPermissionActivity with the matching GCPrivacyType code,
 * and that screen shows the permission's asset page.
 */
package com.mivaro.goldcloud.module.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.privacy.common.GCPrivacyType;
import com.mivaro.goldcloud.module.privacy.widget.GCPrivacyArrowView;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCPrivacySettingsActivity extends GCBaseTitleActivity implements GCPrivacyArrowView.PrivacyArrowClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, GCPrivacySettingsActivity.class);
        startGCActivity(context, intent);
    }

    /**
     * Each row is registered with its own resource id, and onArrowClick compares the id it
     * receives against these same ids to tell the rows apart.
     */
    private void initCheckViews(){
        ((GCPrivacyArrowView)findViewById(R.id.gc_privacy_location_check)).setViewClickListener(this, R.id.gc_privacy_location_check);
        ((GCPrivacyArrowView)findViewById(R.id.gc_privacy_camera_check)).setViewClickListener(this, R.id.gc_privacy_camera_check);
        ((GCPrivacyArrowView)findViewById(R.id.gc_privacy_contacts_check)).setViewClickListener(this, R.id.gc_privacy_contacts_check);
        ((GCPrivacyArrowView)findViewById(R.id.gc_privacy_photo_check)).setViewClickListener(this, R.id.gc_privacy_photo_check);
        ((GCPrivacyArrowView)findViewById(R.id.gc_privacy_audio_check)).setViewClickListener(this, R.id.gc_privacy_audio_check);
    }

    @Override
    public void onArrowClick(int id) {
        // Stays -1 if the id matches none of the five rows; GCPrivacyCheckPermissionActivity then
        // sets no title and loads no document.
        int type = -1;
        if(id == R.id.gc_privacy_location_check){
            type = GCPrivacyType.PRIVACY_VISIT_LOCATION.getType();
        }else if(id == R.id.gc_privacy_camera_check){
            // For example, the camera row passes 7, which getPrivacyType resolves back to
            // PRIVACY_VISIT_CAMERA and its asset page.
            type = GCPrivacyType.PRIVACY_VISIT_CAMERA.getType();
        }else if(id == R.id.gc_privacy_contacts_check){
            type = GCPrivacyType.PRIVACY_VISIT_CONTACTS.getType();
        }else if(id == R.id.gc_privacy_photo_check){
            type = GCPrivacyType.PRIVACY_VISIT_PHOTO.getType();
        }else if(id == R.id.gc_privacy_audio_check){
            type = GCPrivacyType.PRIVACY_VISIT_AUDIO.getType();
        }
        GCPrivacyCheckPermissionActivity.start(this,type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_privacy_settings);
        initCheckViews();
    }
}
