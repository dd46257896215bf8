package com.jalroza.rawanyol.ui.zhug;

import com.jalroza.rawanyol.data.Pcas;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A Chinese/Uyghur name pair with the object it names. Equal when the objects (or, without one, the names) are equal. */
public class ZhUg<T> {
    public String zh;
    public String ug;
    public T obj;

    public ZhUg(String zh, String ug, T obj) {
        this.zh = zh;
        this.ug = ug;
        this.obj = obj;
    }

    /** Makes ZhUg items from objects of one type. */
    public abstract static class Converter<T> {
        public abstract ZhUg<T> from(T t);

        public List<ZhUg<T>> from(List<T> list) {
            List<ZhUg<T>> zhUgs = new ArrayList<>();
            for (T t : list) {
                zhUgs.add(from(t));
            }
            return zhUgs;
        }
    }

    public static final Converter<Pcas> pcasConverter = new Converter<Pcas>() {
        @Override
        public ZhUg<Pcas> from(Pcas pcas) {
            return new ZhUg<>(pcas.nameZh, pcas.nameUg, pcas);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZhUg)) return false;
        ZhUg<?> other = (ZhUg<?>) o;
        if (obj != null || other.obj != null) {
            return Objects.equals(obj, other.obj);
        }
        return Objects.equals(zh, other.zh) && Objects.equals(ug, other.ug);
    }

    @Override
    public int hashCode() {
        return obj != null ? obj.hashCode() : Objects.hash(zh, ug);
    }
}
