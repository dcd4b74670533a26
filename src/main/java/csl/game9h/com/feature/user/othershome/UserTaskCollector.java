/*
 * A Consumer that casts each received value to UserTask and appends it to the list given to
 * create; filterFinishedMedals uses it to gather medals.
 */
package csl.game9h.com.feature.user.othershome;

import csl.game9h.com.rest.entity.user.UserTask;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class UserTaskCollector implements Consumer {

  private final ArrayList list;

  private UserTaskCollector(ArrayList list) {
    this.list = list;
  }

  static Consumer create(ArrayList list) {
    return new UserTaskCollector(list);
  }

  @Override
  public void accept(Object value) throws Exception {
      list.add((UserTask) value);
  }
}
