// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of EditorActionHandler that were removed from it because they cannot compile, kept verbatim and in their order.

import binding.LabCallback;

import g.g_2;

            case 2: {
                PromptDialog dlg = (PromptDialog) target;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dlg.dismissPrompt();
                    return true;
                }
                return false;
            }

                }
                return true;
            }
            case 4: {
                SourceEditFragment f = (SourceEditFragment) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = ((TextInputEditText) f.binding.input).getText().toString().trim();
                    if (!input.isEmpty()) {
                        f.presenter.submit(input);
                    }
                    f.close();
