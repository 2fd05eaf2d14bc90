// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of ClickHandler that were removed from it because they cannot compile, kept verbatim and in their order.

import chooser.ChoiceAdapter;
import chooser.SelectDialog;

import notice.ErrorNotifier;

            case 4: {
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) this.target;
                int position = this.position;
                SelectDialog selectDialog = choiceAdapter.dialog;
                // Picking the already selected choice skips choose but still closes the sheet.
                if (position != choiceAdapter.selected) {
                    SelectDialog.choose(selectDialog, choiceAdapter.items[position]);
                }
                selectDialog.sheet.dismiss();
                return;
            }
