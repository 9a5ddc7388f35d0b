package com.melritix.mytts.features.promotions.newpromotiondetails;

/**
 * "контейнерный" интерфейс, куда "класть" элементы, с которыми будет работать адаптер.
 */
public interface ResultItem {
}
