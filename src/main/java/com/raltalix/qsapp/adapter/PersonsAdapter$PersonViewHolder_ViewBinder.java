/*
 * Creates the ButterKnife binding for a PersonViewHolder by handing target, finder and source to
 * its ViewBinding class, which serves as the returned Unbinder.
 */
package com.raltalix.qsapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonsAdapter$PersonViewHolder_ViewBinder implements ViewBinder<PersonsAdapter.PersonViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PersonsAdapter.PersonViewHolder target, Object source) {
    return new PersonsAdapter$PersonViewHolder_ViewBinding<>(target, finder, source);
  }
}
