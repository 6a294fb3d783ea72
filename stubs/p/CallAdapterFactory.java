// Retrofit call adapter for service methods declared with the minified RxJava 1 types (p.f_2, p.j_2): hands on to the
// real RxJavaCallAdapterFactory registered after it and wraps the result. Register it before RxJavaCallAdapterFactory.
// (Written only for the minified names: it goes when p.f_2 / p.j_2 become rx.Observable / rx.Single.)
package p;

import io.reactivex.functions.Function;

public final class CallAdapterFactory extends retrofit2.CallAdapter.Factory {
    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public retrofit2.CallAdapter<?, ?> get(java.lang.reflect.Type returnType, java.lang.annotation.Annotation[] annotations,
            retrofit2.Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        Class<?> real;
        Function<Object, Object> wrap;
        if (raw == p.f_2.class) {
            real = rx.Observable.class;
            wrap = o -> p.f_2.of((rx.Observable) o);
        } else if (raw == p.j_2.class) {
            real = rx.Single.class;
            wrap = o -> p.j_2.of((rx.Single) o);
        } else {
            return null;
        }
        java.lang.reflect.Type realType = real;
        if (returnType instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type[] args = ((java.lang.reflect.ParameterizedType) returnType).getActualTypeArguments();
            realType = new java.lang.reflect.ParameterizedType() {
                public java.lang.reflect.Type[] getActualTypeArguments() { return args.clone(); }
                public java.lang.reflect.Type getRawType() { return real; }
                public java.lang.reflect.Type getOwnerType() { return null; }
            };
        }
        retrofit2.CallAdapter<Object, Object> delegate =
                (retrofit2.CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, realType, annotations);
        return new retrofit2.CallAdapter<Object, Object>() {
            @Override
            public java.lang.reflect.Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(retrofit2.Call<Object> call) {
                try {
                    return wrap.apply(delegate.adapt(call));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
