package tv.tok.xmpp;

/**
 * Relays the outcome of the request sent by TokTvClient$15 to that task's callback, as a result or
 * as an error.
 */
class TokTvClient$15$1
  implements TokTvClient.LogCallback<Object, Exception>
{
  final TokTvClient$15 task;

  TokTvClient$15$1(TokTvClient$15 paramTask)
  {
    this.task = paramTask;
  }

  @Override
  public void onError(Exception paramException)
  {
    TokTvClient.notifyError(this.task.client, this.task.callback, paramException);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    TokTvClient.notifyResult(this.task.client, this.task.callback, paramObject);
  }
}
