package com.peltania.bean;

import java.io.Serializable;

//推荐套餐
public class CanteenRecomendBean implements Serializable{
}
