package com.melritix.mytts.features.bodyrepair;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;

/**
 * Body-work appraisal by photo: asks the user to send photos of the damage to the dealer's WhatsApp
 * and opens a chat with it; "skip" reports "skipWhatsApp" to the host fragment.
 */
public class BodyRepairWhatsAppDialogFragment extends DialogFragment {

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "BodyRepairWhatsAppDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
                .setTitle(R.string.body_repair_whatsapp_title)
                .setMessage(R.string.body_repair_whatsapp_content)
                .setPositiveButton(R.string.body_repair_whatsapp_button, (dialog, which) -> startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + getString(R.string.body_repair_whatsapp_phone)
                                + "?text=" + Uri.encode(getString(R.string.body_repair_whatsapp_message))))))
                .setNegativeButton(R.string.body_repair_whatsapp_skip, (dialog, which) -> {
                    Bundle result = new Bundle();
                    result.putString("childFragmentResult", "skipWhatsApp");
                    getParentFragmentManager().setFragmentResult("childFragment", result);
                })
                .create();
    }
}
