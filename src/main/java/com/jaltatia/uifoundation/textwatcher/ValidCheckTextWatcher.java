/*
 * Rejects edits that fail a subclass check by putting back the text captured just before the edit.
 * beforeTextChanged saves the old text, and afterTextChanged restores it when isTextValid returns
 * false.
 */
package com.jaltatia.uifoundation.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ValidCheckTextWatcher implements TextWatcher {
   private String lastText;
   private boolean restoring = false;

   public abstract boolean isTextValid(CharSequence text);

   @Override
   public void afterTextChanged(Editable editable) {
      if (!this.restoring) {
         if (!this.isTextValid(editable.toString())) {
            // The restoring flag keeps the replace below from re-running capture and validation on
            // its own change events.
            this.restoring = true;
            int length = editable.length();
            String previous = this.lastText;
            editable.replace(0, length, previous, 0, previous.length());
            this.restoring = false;
         }
      }
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      if (!this.restoring) {
         this.lastText = sequence.toString();
      }
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
