/*
 * Declares a single callback that is handed a Section object.
 */
package com.galdato.channel;

public interface SectionAware {
  void onSectionSelected(Section section);
}
