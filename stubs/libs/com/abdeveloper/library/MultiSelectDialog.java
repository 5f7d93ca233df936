// Stand-in for MultiSelectDialog (com.abdeveloper:MultiSelectDialog), which no registry here serves: a
// dialog of checkable names that reports the checked ids and names. Only the calls that the app makes.
package com.abdeveloper.library;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends AppCompatDialogFragment {

    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title = "";
    private String positiveText = "Done";
    private String negativeText = "Cancel";
    private int minSelectionLimit = 1;
    private ArrayList<Integer> preSelectedIds = new ArrayList<>();
    private ArrayList<MultiSelectModel> list = new ArrayList<>();
    private SubmitCallbackListener listener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The size is ignored in this stub, so the title keeps the dialog's default text size, unlike
     * the library, which applies it.
     */
    public MultiSelectDialog titleSize(float size) {
        return this;
    }

    public MultiSelectDialog positiveText(String text) {
        positiveText = text;
        return this;
    }

    public MultiSelectDialog negativeText(String text) {
        negativeText = text;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int limit) {
        minSelectionLimit = limit;
        return this;
    }

    public MultiSelectDialog preSelectIDsList(ArrayList<Integer> ids) {
        preSelectedIds = ids;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        this.list = list;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[list.size()];
        boolean[] checked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
            checked[i] = preSelectedIds.contains(list.get(i).getId());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    ArrayList<Integer> ids = new ArrayList<>();
                    ArrayList<String> selected = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (checked[i]) {
                            ids.add(list.get(i).getId());
                            selected.add(list.get(i).getName());
                        }
                    }
                    if (ids.size() < minSelectionLimit) {
                        Toast.makeText(requireContext(), "Select at least " + minSelectionLimit, Toast.LENGTH_SHORT).show();
                    } else if (listener != null) {
                        listener.onSelected(ids, selected, String.join(", ", selected));
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
