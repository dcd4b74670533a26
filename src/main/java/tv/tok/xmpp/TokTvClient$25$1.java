package tv.tok.xmpp;

/**
 * Reports success of the friend removal once the delay set in TokTvClient$25 has passed.
 */
class TokTvClient$25$1
  implements Runnable
{
  final TokTvClient$25 task;

  TokTvClient$25$1(TokTvClient$25 paramTask)
  {
    this.task = paramTask;
  }

  @Override
  public void run()
  {
    TokTvClient.notifySuccess(this.task.client, this.task.callback);
  }
}
