/*
 * Holds an immutable result: a DataStatus, optional data and an optional error message. Every
 * static factory ends in build, which fills a ResultBuilder. The private constructor copies the
 * builder's fields, so a Result2 is made only through the builder. Several factories and checks
 * are plain aliases that forward to the core ones.
 */
package city.drill.app.data.model.util;

import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;

public class Result2<T>
{
  final DataStatus status;
  final T data;
  final String errorMessage;

  public static <T> Result2<T> ofStatus(DataStatus status)
  {
    return ofError(status, null);
  }

  public static <T> Result2<T> ofError(DataStatus status, String errorMessage)
  {
    return build(null, status, errorMessage);
  }

  /**
   * Keeps the source's status and message but drops its data, so a failure can be passed on under
   * a different data type.
   */
  public static <T> Result2<T> propagateError(Result2<?> source)
  {
    return propagateData(null, source);
  }

  public static <T> Result2<T> success(T data)
  {
    return ofDataWithStatus(data, DataStatus.OK);
  }

  public static <T> Result2<T> ofDataWithStatus(T data, DataStatus status)
  {
    return build(data, status, null);
  }

  public static <T> Result2<T> build(T data, DataStatus status, String errorMessage)
  {
    ResultBuilder<T> builder = new ResultBuilder<>();
    builder.setErrorMessage(errorMessage);
    builder.setStatus(status);
    builder.setData(data);
    return builder.build();
  }

  public static <T> Result2<T> propagateData(T data, Result2<?> source)
  {
    return build(data, source.getStatus(), source.getErrorMessage());
  }

  public T getData()
  {
    return data;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public DataStatus getStatus()
  {
    return status;
  }

  /**
   * Null data counts as absent, so success(null) is OK but not valid.
   */
  public boolean hasData()
  {
    return data != null;
  }

  /**
   * Compares with DataStatus.hasSameCode, so distinct statuses sharing a code match here, while
   * isOk needs the OK instance itself.
   */
  public boolean hasStatus(DataStatus... statuses)
  {
    return ArrayUtils.anyMatch(status, DataStatus::hasSameCode, statuses);
  }

  public boolean isOk()
  {
    return status == DataStatus.OK;
  }

  // ---- The names the lesson presenters use. ----

  public static <T> Result2<T> ok(T data)
  {
    return success(data);
  }

  /** A result carrying data along with an error status and message. */
  public static <T> Result2<T> ofError(T data, DataStatus status, String errorMessage)
  {
    return build(data, status, errorMessage);
  }

  public static <T> Result2<T> of(T data, DataStatus status)
  {
    return ofDataWithStatus(data, status);
  }

  public static <T> Result2<T> error(DataStatus status)
  {
    return ofStatus(status);
  }

  public String getError()
  {
    return getErrorMessage();
  }

  public boolean isSuccess()
  {
    return isOk();
  }

  /** OK and carrying data. */
  public boolean isValid()
  {
    return isOk() && hasData();
  }

  // The names the request presenters and profile screens use.
  public boolean isSuccessful() { return isOk(); }

  @Override
  public String toString()
  {
    return ClassNames.simpleNameOf(Result2.class) + "{" +
        "status='" + status + "'" +
        ", data=" + data +
        ", errorMessage=" + errorMessage +
        '}';
  }

  /**
   * Copies the builder's fields, so later setter calls on the builder do not reach this result.
   */
  private Result2(ResultBuilder<T> builder)
  {
    status = builder.status;
    data = builder.data;
    errorMessage = builder.errorMessage;
  }

  /**
   * Mutable and reusable: each build call makes a new result from the current fields, and unset
   * fields stay null.
   */
  public static class ResultBuilder<T>
  {
    DataStatus status;
    T data;
    String errorMessage;

    public Result2<T> build()
    {
      return new Result2<>(this);
    }

    public ResultBuilder setData(T data)
    {
      this.data = data;
      return this;
    }

    public ResultBuilder setErrorMessage(String errorMessage)
    {
      this.errorMessage = errorMessage;
      return this;
    }

    public ResultBuilder setStatus(DataStatus status)
    {
      this.status = status;
      return this;
    }
  }
}
