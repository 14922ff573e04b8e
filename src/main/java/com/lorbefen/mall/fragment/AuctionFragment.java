package com.lorbefen.mall.fragment;

/**
 * 竞拍
 */
public class  AuctionFragment extends BaseFragment   {
}
